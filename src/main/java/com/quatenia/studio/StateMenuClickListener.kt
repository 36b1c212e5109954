package com.quatenia.studio

import android.view.View
import com.quatenia.studio.features.broadcast.StateBroadcastMenuNew

/**
 * The broadcast-creation sheet's buttons, by kind: 0 is the start button (the created broadcast
 * is accepted), 1 the cancel button (closes the sheet, which asks first while it can be
 * cancelled).
 */
class StateMenuClickListener(
    private val menu: StateBroadcastMenuNew,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> menu.acceptCreated()
            1 -> menu.dismiss()
        }
    }
}
