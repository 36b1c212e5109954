package com.quatenia.studio

import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.quatenia.studio.features.broadcast.camera.broadcast.BroadcastControlPanelView
import com.quatenia.studio.features.editor.WidgetsLayout
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

/**
 * View binding of view_screen_broadcast_overlay2 (merged into BroadcastOverlayHost): the scene's
 * widgets, the pages with their mode chips, and the control panel.
 */
class StatusViewHolder(
    private val rootView: ViewGroup,
    val controlPanel: BroadcastControlPanelView,
    val modeChipGroup: ChipGroup,
    val closeHint: View,
    val hackDialogsBackground: View,
    val pager: ViewPager2,
    val showActivityChip: Chip,
    val showBroadcastChip: Chip,
    val showEditorChip: Chip,
    val widgetsLayout: WidgetsLayout
) : ViewBinding {

    override fun getRoot(): View = rootView
}
