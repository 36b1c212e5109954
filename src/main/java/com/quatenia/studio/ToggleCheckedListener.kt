package com.quatenia.studio

import android.widget.CompoundButton
import androidx.core.view.isVisible
import com.quatenia.studio.features.broadcast.StartBroadcastMenuNew

/**
 * The start menu's YouTube switches, by kind: 0 is the schedule switch, which enables the date
 * field only while a start date is to be sent; 1 is the made-for-kids switch, whose badge shows
 * while it is on.
 */
class ToggleCheckedListener(
    private val menu: StartBroadcastMenuNew,
    private val kind: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        val binding = menu.binding
        when (kind) {
            0 -> binding.dateLayout.isEnabled = isChecked
            1 -> binding.badgeView.isVisible = isChecked
        }
    }
}
