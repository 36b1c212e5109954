/*
 * A bottom-sheet dialog for the main menu that inflates its layout, fails fast when a required
 * child view is missing, and wires each button to a screen, another dialog or stopping the stream.
 * Most actions dismiss the menu, but logout and the avatar leave it open. Dependencies come from
 * two containers: Kodein supplies preferences and appContext, and Koin supplies the auth
 * controller, whose current user gives the avatar image.
 */
package com.quatenia.studio

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import coil.imageLoader
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.da.core_entities.models.DaUserEntity
import com.da.core_auth.DaAuthController2
import com.quatenia.studio.Preferences
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.quatenia.studio.features.settings.broadcast.BroadcastSettingsDialog
import com.quatenia.studio.features.userprofile.UserProfileDialog
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MainMenuActivity(
    context: Context,
): BaseBottomSheetDialog(context), KodeinAware, KoinComponent {

    /**
     * Finds the Kodein container from the context the dialog is built with; the delegated
     * properties below are resolved from it or from Koin on first access.
     */
    override val kodein: Kodein by closestKodein()
    private val preferences: Preferences by instance()
    private val coreAuth: DaAuthController2 by inject()
    private val appContext: AppContext by instance()

    override fun onStart() {
        super.onStart()
        // Opens the sheet fully each time the dialog starts, rather than in a collapsed state.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    init {
        val rootView: View = layoutInflater.inflate(R.layout.view_menu_main2, null, false)

        // Returns Nothing, so each failed lookup below stops construction with a
        // NullPointerException that names the missing resource.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        val accountButton: TextView = ViewBindings.findChildViewById<TextView>(rootView, R.id.account_settings_text_button)
            ?: missingView(R.id.account_settings_text_button)
        val avatar: ImageView = ViewBindings.findChildViewById<ImageView>(rootView, R.id.avatar_image_view)
            ?: missingView(R.id.avatar_image_view)
        val broadcastButton: ImageButton = ViewBindings.findChildViewById<ImageButton>(rootView, R.id.broadcast_settings_button)
            ?: missingView(R.id.broadcast_settings_button)
        val closeButton: MaterialButton = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.close_app_btn)
            ?: missingView(R.id.close_app_btn)
        // The logo and the swipe indicator are only checked for presence; their views are not
        // kept.
        ViewBindings.findChildViewById<ImageView>(rootView, R.id.da_logo_image_view)
            ?: missingView(R.id.da_logo_image_view)
        val logoutButton: ImageButton = ViewBindings.findChildViewById<ImageButton>(rootView, R.id.logout_button)
            ?: missingView(R.id.logout_button)
        ViewBindings.findChildViewById<View>(rootView, R.id.swipe_down_main_menu_indicator_view)
            ?: missingView(R.id.swipe_down_main_menu_indicator_view)

        // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
        setContentView(rootView as ConstraintLayout)

        logoutButton.setOnClickListener {
            // The menu itself is passed to the confirmation helper and is not dismissed here.
            context.showLogoutDaConfirmationDialog(this)
        }
        accountButton.setOnClickListener {
            // Opens the main screen at the accounts settings destination, then closes the menu.
            context.openMainScreen(R.id.broadcast_accounts_settings_fragment)
            dismiss()
        }
        broadcastButton.setOnClickListener {
            // The new dialog is created from the same context and shown before this menu is
            // dismissed.
            BroadcastSettingsDialog(context).show()
            dismiss()
        }
        closeButton.setOnClickListener {
            appContext.stopStreaming(true)
            dismiss()
        }
        val imageLoader = avatar.context.imageLoader
        // daUserState is read once here, so a later change of user or avatar does not update an
        // open menu.
        ImageRequest.Builder(avatar.context)
            .data((coreAuth.daUserState.value as DaUserEntity?)?.avatar)
            .target(avatar)
            .placeholder(R.drawable.ic_avatar_placeholder)
            .transformations(CircleCropTransformation())
            .build()
            .let { request ->
                imageLoader.enqueue(request)
            }
        avatar.setOnClickListener {
            // Unlike the other actions, the profile dialog opens on top of the menu without
            // dismissing it.
            UserProfileDialog(context).show()
        }
        // This view is also required, but it is looked up after the other listeners and the image
        // request are set up, so a missing view throws only at this point.
        val feedbackButton: TextView = ViewBindings.findChildViewById<TextView>(rootView, R.id.feedback_text_button)
            ?: missingView(R.id.feedback_text_button)
        feedbackButton.setOnClickListener {
            context.openMainScreen(R.id.feedback_fragment)
            dismiss()
        }
    }
}
