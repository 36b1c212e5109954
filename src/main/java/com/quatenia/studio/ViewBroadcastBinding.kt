/*
 * Holds the broadcast panel's views, each handed in once through the constructor; nothing here
 * looks them up or changes them.
 */
package com.quatenia.studio

import android.widget.AutoCompleteTextView
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quatenia.studio.features.broadcast.BroadcastStateButton

/** The views of view_broadcast, the broadcast panel, as BroadcastUiContainer looks them up. */
class ViewBroadcastBinding(
    private val rootView: ConstraintLayout,
    val broadcastBottomNavigationView: BottomNavigationView,
    val broadcastDurationTextView: TextView,
    val broadcastHiddenViewsGroup: Group,
    val broadcastModeFragmentContainer: FrameLayout,
    val broadcastStatusLevel: ImageView,
    val broadcastStatusView: LinearLayout,
    val changeBroadcastStateButton: BroadcastStateButton,
    val menuContainerLayout: CoordinatorLayout,
    val selectBroadcastModeTextView: AutoCompleteTextView,
    val showMenuButton: ImageButton,
    val startingBroadcastProgressBar: ProgressBar
) : ViewBinding {
    /**
     * Narrows ViewBinding's root type to ConstraintLayout, so callers get the layout's own type
     * without a cast.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
