/*
 * Inflates the camera broadcast screen's layout with no parent and looks up its seven child views
 * by id, passing them with the ConstraintLayout root to the binding. The lookups run in argument
 * order, so the first missing id is the one reported.
 */
package com.quatenia.studio.databinding

import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.quatenia.studio.R
import com.quatenia.studio.features.broadcast.camera.BroadcastModeSlider

/**
 * The views of fragment_camera_broadcast: the preview surface, the widgets over it, the panel
 * slider and the chips that pick its panel.
 */
class FragmentCameraBroadcastBinding(
    private val rootView: ConstraintLayout,
    val broadcastModeChipGroup: ChipGroup,
    val broadcastModeSlider: BroadcastModeSlider,
    val renderTargetSurface: SurfaceView,
    val showActivityChip: Chip,
    val showBroadcastChip: Chip,
    val showEditorChip: Chip,
    val widgetsLayout: FrameLayout
) : ViewBinding {

    /**
     * Narrows ViewBinding's View to the root's own type.
     */
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /** Inflates the layout; a missing view fails with its resource name. */
        fun inflate(inflater: LayoutInflater): FragmentCameraBroadcastBinding {
            // With no parent, the root comes back unattached, and its layout_ attributes get no
            // LayoutParams until a container adds it.
            val view = inflater.inflate(R.layout.fragment_camera_broadcast, null, false)
            // T is inferred from each constructor parameter, so this one helper serves every view
            // type below.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(id)
                )
            return FragmentCameraBroadcastBinding(
                view as ConstraintLayout,
                find(R.id.broadcast_mode_chip_group),
                find(R.id.broadcast_mode_slider),
                find(R.id.render_target_surface),
                find(R.id.show_activity_chip),
                find(R.id.show_broadcast_chip),
                find(R.id.show_editor_chip),
                find(R.id.widgets_layout)
            )
        }
    }
}
