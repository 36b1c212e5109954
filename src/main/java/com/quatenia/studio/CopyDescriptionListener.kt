package com.quatenia.studio

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import com.quatenia.studio.core.widgets.BroadcastDescriptionComponent

/**
 * The description's copy button (kind 1), for platforms that take no description: the template
 * goes to the clipboard, to be pasted on the platform's own page.
 */
class CopyDescriptionListener(
    private val clipboard: ClipboardManager,
    private val template: String,
    private val component: BroadcastDescriptionComponent,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            1 -> clipboard.setPrimaryClip(ClipData.newPlainText(component.context.packageName, template))
        }
    }
}
