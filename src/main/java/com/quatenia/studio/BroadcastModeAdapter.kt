package com.quatenia.studio

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.quatenia.studio.features.broadcast.BroadcastMode
import com.quatenia.studio.features.broadcast.iconRes
import com.quatenia.studio.features.broadcast.titleRes

/**
 * The list of the broadcast mode field: each mode with its icon and name, in layoutRes (a
 * TextView); the selected mode is marked as activated.
 */
class BroadcastModeAdapter(
    context: Context,
    private val layoutRes: Int,
    private val selectedMode: BroadcastMode,
    modes: List<BroadcastMode>
) : ArrayAdapter<BroadcastMode>(context, layoutRes, modes) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = (convertView ?: LayoutInflater.from(context)
            .inflate(layoutRes, parent, false)) as TextView
        val mode = getItem(position)!!
        view.setText(mode.titleRes)
        view.setCompoundDrawablesWithIntrinsicBounds(mode.iconRes, 0, 0, 0)
        view.isActivated = mode == selectedMode
        return view
    }
}
