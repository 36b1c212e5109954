package com.quatenia.studio

import android.view.View
import android.widget.AdapterView
import com.da.studio_core.BroadcastPlatformMode
import com.quatenia.studio.features.broadcast.StartBroadcastMenuNew

/**
 * A mode picked in the start menu's mode field: the rows are the platform's modes in order, so the
 * position picks the mode the broadcast is created with.
 */
class BroadcastPlatformItemClickListener(
    private val menu: StartBroadcastMenuNew,
    private val modes: Set<BroadcastPlatformMode>
) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        menu.selectedMode = modes.elementAt(position)
    }
}
