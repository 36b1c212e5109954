package com.quatenia.studio

import android.view.View
import com.quatenia.studio.core.widgets.BroadcastDescriptionComponent

/**
 * The description's reset button (kind 2): puts the template (the donation page text) back into
 * the description field.
 */
class ResetDescriptionListener(
    private val kind: Int,
    private val component: BroadcastDescriptionComponent,
    private val template: String
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            2 -> component.binding.descriptionField.setText(template)
        }
    }
}
