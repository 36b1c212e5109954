/*
 * Looks up each menu view once, while the binding is built, by searching under the given root. The
 * main menu then keeps the binding and wires its buttons.
 */
package com.quatenia.studio

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton

/** The views of view_menu_main2 that the main menu uses; a missing one fails with its name. */
class MainMenuBinding(private val rootView: View) : ViewBinding {
    /**
     * Each field is resolved during construction, so a layout lacking any of these IDs fails at
     * once rather than at first use.
     */
    val avatarImageView: ImageView = find(R.id.avatar_image_view)
    val logoutButton: ImageButton = find(R.id.logout_button)
    val closeAppButton: MaterialButton = find(R.id.close_app_btn)
    val accountSettingsButton: TextView = find(R.id.account_settings_text_button)
    val broadcastSettingsButton: ImageButton = find(R.id.broadcast_settings_button)
    val feedbackButton: TextView = find(R.id.feedback_text_button)

    override fun getRoot(): View = rootView

    /**
     * The error names the resource in the package:type/entry form that getResourceName returns.
     */
    private fun <T : View> find(id: Int): T =
        ViewBindings.findChildViewById<T>(rootView, id)
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(id)
            )
}
