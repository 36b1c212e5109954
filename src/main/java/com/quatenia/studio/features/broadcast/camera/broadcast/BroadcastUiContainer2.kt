/*
 * Hosts the broadcast screen's controls. It inflates its layout, binds the required child views
 * and lets a switch flip between the two broadcast modes. Each flip goes through
 * applyBroadcastMode, which publishes the mode to the app context, adds or removes a fullscreen
 * camera widget in the render controller's widget layout and hands the matching source to the
 * preview and audio capture. While attached, coroutines in viewScope watch preference changes, the
 * signed-in user and the ad campaign status, and each event rebuilds the promo web view container.
 * Window insets move the switch clear of system bars and cutouts.
 */
package com.quatenia.studio.features.broadcast.camera.broadcast

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewbinding.ViewBindings
import com.da.core_auth.DaAuthController2 as DaAuthController
import com.da.studio_core.BroadcastPlatformResolver
import com.da.studio_core.common.interactor.GetAdCampaignStatusUseCase
import com.da.studio_core.common.repository.DasRepository as AppDasRepository
import com.quatenia.studio.AppContext
import com.quatenia.studio.NoParams
import com.quatenia.studio.RequestInsetsOnAttach
import com.quatenia.studio.ViewBroadcast2Binding
import com.quatenia.studio.PreviewMode
import com.google.android.material.dialog.MaterialAlertDialogBuilder as DialogBuilder
import com.quatenia.studio.GRenderController
import com.quatenia.studio.Preferences
import com.quatenia.studio.PreferencesImpl
import com.quatenia.studio.R
import com.quatenia.studio.DefaultSource
import com.quatenia.studio.WidgetLayoutParams
import com.quatenia.studio.showDialog
import com.quatenia.studio.viewScope
import com.quatenia.studio.core.component.service.GStreamingController
import com.quatenia.studio.core.platform.view.widget.PromoView
import com.quatenia.studio.core.platform.view.widget.camera.SceneCamera2StableWidget as FullscreenCameraWidget
import com.quatenia.studio.features.broadcast.BroadcastMode
import com.quatenia.studio.features.broadcast.BroadcastStatusView
import com.quatenia.studio.features.broadcast.StartBroadcastMenuNew
import com.quatenia.studio.features.broadcast.MediaProjectionController
import com.quatenia.studio.features.broadcast.camera.broadcast.refactoring.createPromoButton
import com.google.android.material.button.MaterialButton
import com.google.android.material.switchmaterial.SwitchMaterial
import kotlinx.coroutines.launch
import kotlin.NoWhenBranchMatchedException
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.erased.instance
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BroadcastUiContainer2(context: Context) : ConstraintLayout(context),
    OnApplyWindowInsetsListener,
    KodeinAware, KoinComponent {

    /**
     * The delegated dependencies below resolve lazily through this container, which is found from
     * the context; only the auth controller comes from Koin instead.
     */
    override val kodein: Kodein by closestKodein(context)

    private val appContext: AppContext by instance()

    private val daAuthController2: DaAuthController by inject()

    private val gStreamingController: GStreamingController by instance()

    private val gRenderController: GRenderController by instance()

    private val mediaProjectionController: MediaProjectionController by instance()

    private val preferences: Preferences by instance()

    private val dasRepository: AppDasRepository by instance()

    private val getAdCampaignStatusUseCase: GetAdCampaignStatusUseCase by instance()

    /**
     * Tagged binding, passed to the promo web view so that it sends this user agent string.
     */
    private val webUserAgent: String by instance(tag = "web_user_agent")

    /**
     * Pixel value read once at construction and added to the right inset when placing the mode
     * switch.
     */
    private val horizontalMargin = resources.getDimension(R.dimen.activity_horizontal_margin)

    val binding: ViewBroadcast2Binding

    /**
     * Holds the mode last applied; init assigns it before applyBroadcastMode flips it.
     */
    var broadcastMode: BroadcastMode

    /**
     * Starts at zero, so the first click is never debounced.
     */
    private var lastToggleTime = 0L

    init {
        LayoutInflater.from(context).inflate(R.layout.view_broadcast2, this@BroadcastUiContainer2)
        val root = this@BroadcastUiContainer2
        // Id of the first required child view that could not be found
        var missingId = R.id.broadcast_status_view
        var boundViews: ViewBroadcast2Binding? = null
        // Views are looked up one by one, and missingId is advanced before each lookup, so a
        // failed lookup leaves it naming that view; for example, a missing promoView leaves it at
        // R.id.promoView.
        if (ViewBindings.findChildViewById<BroadcastStatusView>(root, missingId) != null) {
            missingId = R.id.devPreview
            if (ViewBindings.findChildViewById<MaterialButton>(root, missingId) != null) {
                missingId = R.id.modeSwitch
                val modeSwitch = ViewBindings.findChildViewById<SwitchMaterial>(root, missingId)
                if (modeSwitch != null) {
                    missingId = R.id.promoView
                    val promoView = ViewBindings.findChildViewById<PromoView>(root, missingId)
                    if (promoView != null) {
                        missingId = R.id.show_ad_campaign_webview_container
                        val showAdCampaignWebviewContainer =
                            ViewBindings.findChildViewById<FrameLayout>(root, missingId)
                        if (showAdCampaignWebviewContainer != null) {
                            boundViews = ViewBroadcast2Binding(root, modeSwitch, promoView, showAdCampaignWebviewContainer)
                        }
                    }
                }
            }
        }
        // Any missing view makes construction fail, with the resource name in the message.
        binding = boundViews
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(missingId))

        // The stored flag is inverted here and flipped back by applyBroadcastMode at the end of
        // init, so a stored true ends as CAMERA and false ends as SCREEN.
        broadcastMode = if ((preferences as PreferencesImpl).sharedPreferences.getBoolean("is_cam_broadcast_mode", false)) {
            BroadcastMode.SCREEN
        } else {
            BroadcastMode.CAMERA
        }

        // Insets are only dispatched to attached views, so a detached container defers the request
        // until it is attached.
        if (ViewCompat.isAttachedToWindow(this@BroadcastUiContainer2)) {
            ViewCompat.requestApplyInsets(this@BroadcastUiContainer2)
        } else {
            addOnAttachStateChangeListener(RequestInsetsOnAttach(this@BroadcastUiContainer2))
        }
        ViewCompat.setOnApplyWindowInsetsListener(this@BroadcastUiContainer2, this@BroadcastUiContainer2)

        applyBroadcastMode()
    }

    private fun refreshAdCampaignWebViews() {
        val useCase = getAdCampaignStatusUseCase
        // The promo is shown only if the preference allows it (it reads true when unset) and the
        // campaign is active.
        val settingsState =
            (preferences as PreferencesImpl).sharedPreferences.getBoolean("is_show_promo_integration", true)
                    && useCase.adCampaignActive
        setupAdCampaignWebViews(settingsState)
    }

    private fun setupAdCampaignWebViews(show: Boolean) {
        val container = binding.showAdCampaignWebviewContainer as FrameLayout
        if (show) {
            container.visibility = View.VISIBLE
            // The old web view is dropped first, so repeated refreshes leave exactly one child.
            container.removeAllViews()

            val webView = context.createPromoButton(
                webUserAgent,
                preferences
            ) {
                val promoView = binding.promoView as PromoView
                // Clicks while the promo is already visible do nothing.
                if (promoView.visibility != View.VISIBLE)
                    promoView.showPromo()
            }
            // Passing -1 for both sizes means MATCH_PARENT, so the web view fills the container.
            container.addView(webView, FrameLayout.LayoutParams(-1, -1))
        } else {
            container.visibility = View.GONE
            container.removeAllViews()
        }
    }

    override fun onApplyWindowInsets(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        // Ignoring visibility keeps the margins stable when the bars are hidden. For example, a 90
        // px status bar and a 16 dp margin at 2x density give topMargin 90 and rightMargin 32.
        val insets = windowInsets.getInsetsIgnoringVisibility(
            WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
        )
        val switch = binding.modeSwitch as SwitchMaterial
        (switch.layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = insets.top
            rightMargin = insets.right + horizontalMargin.toInt()
            // Reassigning the params makes the view lay out again with the new margins.
            switch.layoutParams = this
        }
        // The insets are returned unconsumed, so child views can still apply them.
        return windowInsets
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The listener and collectors are set up on each attach; the coroutines run in viewScope.
        binding.run {
            (modeSwitch as SwitchMaterial).setOnClickListener {
                // Ignore mode toggles that come less than 1.5 s after the previous one
                if ((System.currentTimeMillis() - lastToggleTime) >= 1500) {
                    // Leaving CAMERA while a broadcast exists needs screen capture permission. The
                    // mode flips only after it is granted, and a refusal shows a warning and keeps
                    // the current mode.
                    if (broadcastMode == BroadcastMode.CAMERA && gStreamingController.broadcast != null) {
                        mediaProjectionController.requestProjection {
                            if (it) {
                                applyBroadcastMode()
                            } else {
                                DialogBuilder(context).apply {
                                    setMessage(R.string.capture_permissions_warning2)
                                    setPositiveButton(R.string.ok, null)
                                }.showDialog()
                            }
                        }
                    } else {
                        applyBroadcastMode()
                    }
                    // The timestamp is set even while the permission request is still pending.
                    lastToggleTime = System.currentTimeMillis()
                }
                // Runs on every click, including ignored ones, so the switch is reset to the
                // current mode instead of staying where the click toggled it; a later grant
                // updates it again inside applyBroadcastMode.
                val checked = broadcastMode != BroadcastMode.SCREEN
                (binding.modeSwitch as SwitchMaterial).isChecked = checked
            }

            // Campaign status is fetched only for a signed-in user, and its callback refreshes the
            // promo container.
            if (daAuthController2.hasUser()) {

                this@BroadcastUiContainer2.viewScope.launch {
                    val useCase = getAdCampaignStatusUseCase
                    useCase(this, NoParams) {
                        refreshAdCampaignWebViews()
                    }
                }
            }

            this@BroadcastUiContainer2.viewScope.launch {
                (preferences as PreferencesImpl).changedKeys().collect {
                    refreshAdCampaignWebViews()
                }
            }

            this@BroadcastUiContainer2.viewScope.launch {
                // Each user state emission, including null, refreshes the promo container.
                daAuthController2.daUserState.collect {
                    refreshAdCampaignWebViews()
                    // A signed-in YouTube user's video categories are loaded for the start menu.
                    if (it != null) StartBroadcastMenuNew.preloadDataSilently(
                        preferences.accessToken,
                        BroadcastPlatformResolver.findByIdOrNull(preferences.getAccountName()),
                        dasRepository
                    )
                }
            }


        }
    }

    fun applyBroadcastMode() {
        // Toggles the mode instead of applying a given one, so each call must match exactly one
        // intended switch.
        broadcastMode = if (broadcastMode == BroadcastMode.SCREEN) BroadcastMode.CAMERA
        else BroadcastMode.SCREEN
        val appContext = appContext
        // Publishes the new mode to anything observing the app context.
        appContext.broadcastModeState.value = broadcastMode

        val mode = broadcastMode
        val widgetsLayout = gRenderController.widgetsLayout
        val watermarkWidget = widgetsLayout.watermarkWidget
        // The first mode puts a camera preview widget into the layout, the second one removes it
        when (mode.ordinal) {
            0 -> {
                watermarkWidget.showWidgetOnCodec = true
                // A new camera widget is created on each call and stored in the layout before
                // being added at full size.
                widgetsLayout.cameraWidget = FullscreenCameraWidget(widgetsLayout.context).apply { z = 0f }
                widgetsLayout.addView(
                    widgetsLayout.cameraWidget!!,
                    WidgetLayoutParams(widgetsLayout.context, -1, -1, 51, true)
                )
            }
            1 -> {
                watermarkWidget.showWidgetOnCodec = false
                // The removed widget stays referenced in cameraWidget.
                val cameraWidget = widgetsLayout.cameraWidget
                if (cameraWidget != null) {
                    widgetsLayout.removeView(cameraWidget)
                }
            }
        }

        // The same source mode drives both the video (GRenderController's preview mode) and the
        // audio pipeline (no system sound with the camera preview)
        val source = when (mode.ordinal) {
            // The camera preview source carries the render controller's camsRatioDisabled flag.
            0 -> PreviewMode(gRenderController.camsRatioDisabled)
            1 -> DefaultSource
            else -> throw NoWhenBranchMatchedException()
        }
        val gStreaming = gRenderController.gStreaming
        // The preview is enabled only for the PreviewMode source.
        gRenderController.applyPreviewMode(source is PreviewMode)
        val microphone = gStreaming.audioCapture
        microphone.deviceState = source
        // After the source changes, the capture recomputes its status reason.
        microphone.updateStatusReason()

        (binding.modeSwitch as SwitchMaterial).run {
            // Keeps the switch in step when the mode changes from init or the permission callback,
            // not only from a click.
            isChecked = broadcastMode != BroadcastMode.SCREEN
        }
    }
}
