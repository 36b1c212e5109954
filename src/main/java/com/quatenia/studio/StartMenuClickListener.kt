package com.quatenia.studio

import android.view.View
import com.quatenia.studio.features.broadcast.StartBroadcastMenuNew

/**
 * The start menu's buttons, by kind: 0 and 2 create the broadcast from the form (the start button;
 * the save button of the YouTube form), 1 opens the date picker of the date field, 3 closes the
 * menu (cancel).
 */
class StartMenuClickListener(
    private val menu: StartBroadcastMenuNew,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        val binding = menu.binding
        when (kind) {
            0, 2 -> menu.createOrStartBroadcast(
                binding.textFieldComponent.text.toString().trim(),
                binding.descriptionComponent.text,
                null
            )
            1 -> BroadcastDateClickListener(menu.context, binding.dateComponent).onClick(view)
            3 -> menu.dismiss()
        }
    }
}
