/*
 * Shows the app's main menu as a bottom sheet dialog: it inflates the menu layout, checks that all
 * seven views it uses are present, attaches click handlers, and loads the user's avatar.
 * Preferences and appContext come from Kodein through instance delegates. The auth controller
 * comes lazily from Koin, and the init block reads it during construction. On every start, the
 * dialog passes STATE_EXPANDED to g().C after the base start has run.
 */
package com.quatenia.studio.features.broadcast.camera.broadcast

import android.content.Context
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import coil.load
import com.da.core_auth.DaAuthController2
import com.quatenia.studio.AppContext
import com.quatenia.studio.AvatarClick
import com.quatenia.studio.BaseBottomSheetDialog
import com.quatenia.studio.ButtonClick
import com.quatenia.studio.CircleCropTransformation
import com.quatenia.studio.DialogClickListener2
import com.quatenia.studio.MenuItemClick
import com.quatenia.studio.Preferences
import com.quatenia.studio.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import org.kodein.di.Kodein
import com.quatenia.studio.KodeinAware
import com.quatenia.studio.KodeinTrigger
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance
import com.quatenia.studio.KoinComponent
import org.koin.core.component.get

class MainMenuDialog(context: Context) : BaseBottomSheetDialog(context),
    KodeinAware,
    KoinComponent {

    override val kodein: Kodein by closestKodein()
    override val kodeinTrigger: KodeinTrigger? = null

    private val preferences: Preferences by instance()
    private val appContext: AppContext by instance()

    /**
     * Koin resolves this only on first access. The avatar lookup in init is that first access, so
     * the Koin lookup runs while the dialog is being built.
     */
    private val authController by lazy {
        get<DaAuthController2>()
    }

    init {
        val v = layoutInflater.inflate(R.layout.view_menu_main2, null, false)

        val accountContainer = v.findViewById<TextView>(R.id.account_settings_text_button)
        val avatar = v.findViewById<ImageView>(R.id.avatar_image_view)
        val broadcastBtn = v.findViewById<ImageButton>(R.id.broadcast_settings_button)
        val closeBtn = v.findViewById<MaterialButton>(R.id.close_app_btn)
        val logo = v.findViewById<ImageView>(R.id.da_logo_image_view)
        val logoutBtn = v.findViewById<ImageButton>(R.id.logout_button)
        val swipeAnchor = v.findViewById<View>(R.id.swipe_down_main_menu_indicator_view)

        // Every view of the layout is required; the first missing one is reported
        val missingViewId = when {
            accountContainer == null -> R.id.account_settings_text_button
            avatar == null -> R.id.avatar_image_view
            broadcastBtn == null -> R.id.broadcast_settings_button
            closeBtn == null -> R.id.close_app_btn
            logo == null -> R.id.da_logo_image_view
            logoutBtn == null -> R.id.logout_button
            swipeAnchor == null -> R.id.swipe_down_main_menu_indicator_view
            else -> null
        }
        // Only the first missing view, in the order of the when branches, is named. A broken
        // layout therefore fails here with a readable resource name rather than at the first
        // listener call.
        if (missingViewId != null) {
            throw NullPointerException(
                "Missing required view with ID: " + v.resources.getResourceName(missingViewId)
            )
        }

        // The layout's root must be a ConstraintLayout. Any other root type makes this cast throw
        // ClassCastException.
        setContentView(v as ConstraintLayout)

        logoutBtn.setOnClickListener(MenuItemClick(context, this, 1))
        broadcastBtn.setOnClickListener(DialogClickListener2(1, context, this))
        closeBtn.setOnClickListener(ButtonClick(2, context, this))

        // The ?. gives null when daUser is null, and that null is passed to load as the image
        // data.
        val avaUrl = authController.daUser?.avatar

        avatar.load(avaUrl) {
            // The placeholder drawable is shown until the avatar request finishes.
            placeholder(R.drawable.ic_avatar_placeholder)

            transformations(CircleCropTransformation())
        }
        avatar.setOnClickListener(AvatarClick(context))
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, not just the first, so each showing of the dialog passes
        // STATE_EXPANDED again.
        g().C(BottomSheetBehavior.STATE_EXPANDED)
    }
}
