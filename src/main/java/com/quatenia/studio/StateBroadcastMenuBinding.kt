/*
 * Holds typed references to the views of the broadcast-creation sheet, so its code reaches each
 * button, text and the flipper without looking them up by id.
 */
package com.quatenia.studio

import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.quatenia.studio.features.broadcast.BroadcastStateButton
import com.quatenia.studio.features.broadcast.GabrielleViewFlipper

/**
 * View binding of view_menu_creating_broadcast_new (StateBroadcastMenuNew binds it in its init).
 */
class StateBroadcastMenuBinding(
    val root: LinearLayout,
    val broadcastSuccessfullyCreatedTitleTextView: TextView,
    val cancelButton: MaterialButton,
    val createStageTextView: TextView,
    val errorTextView: MaterialTextView,
    val flipper: GabrielleViewFlipper,
    val infoButton: MaterialButton,
    val repeatButton: MaterialButton,
    val shareButton: ImageButton,
    val startBroadcastButton: BroadcastStateButton,
    val startBroadcastMessageHintTextView: TextView
) : ViewBinding {

    /**
     * ViewBinding asks for the root as a View, so the LinearLayout given to the constructor is
     * returned as it is.
     */
    override fun getRoot(): View = root
}
