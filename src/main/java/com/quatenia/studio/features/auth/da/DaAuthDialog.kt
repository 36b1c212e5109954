/*
 * Shows a bottom sheet where the user picks a streaming platform to sign in through, and switches
 * it between a platform list and a progress state while sign-in runs. The layout is bound by hand
 * in init, and onCreate then wires the five platform buttons and two tappable phrases in the terms
 * text. A tap in onClick hands a DA auth config to the shared DaAuthController2 and locks the
 * sheet. Results on its authRequests flow, collected from onAttachedToWindow, go to
 * AuthResultCollector, which is given the dialog so it can call showAuthOptions or close it. The
 * MainScope lives from construction until dismiss cancels it.
 */
package com.quatenia.studio.features.auth.da

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.da.core_auth.DaAuthController2
import com.da.core_auth.DaAuthController2.AuthConfig
import com.da.core_data.VideoPlatformLookup
import com.da.studio_core.BroadcastPlatform
import com.da.studio_core.common.interactor.InstallEventUseCase
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quatenia.studio.ClickableTextSpan
import com.quatenia.studio.DaAuthLayoutBinding
import com.quatenia.studio.Preferences
import com.quatenia.studio.R
import com.quatenia.studio.features.safeOnClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Implements View.OnClickListener so one onClick serves all five platform buttons, which are told
 * apart by view id.
 */
class DaAuthDialog(
    context: Context,
) : BottomSheetDialog(context), KodeinAware, KoinComponent, View.OnClickListener {

    /**
     * Kodein is found through the dialog's context; preferences and installEventUseCase resolve
     * from it, while authController comes from Koin through KoinComponent.
     */
    override val kodein: Kodein by closestKodein()
    internal val preferences: Preferences by instance()
    private val binding: DaAuthLayoutBinding
    private val authController: DaAuthController2 by inject()
    internal val installEventUseCase: InstallEventUseCase by instance()
    /**
     * Created in init and cancelled in dismiss; it runs the authRequests collection.
     */
    private val scope: CoroutineScope

    init {
        val view = layoutInflater.inflate(R.layout.da_auth_layout, null, false)
        binding = run {
            // id always holds the view being checked, so the exception below names the first
            // missing one; if the Trovo button is absent, the message gives the resource name of
            // auth_on_da_via_trovo_button.
            var id = R.id.auth_on_da_via_ok_button
            val okButton = ViewBindings.findChildViewById<TextView>(view, R.id.auth_on_da_via_ok_button)
            if (okButton != null) {
                id = R.id.auth_on_da_via_trovo_button
                val trovoButton = ViewBindings.findChildViewById<TextView>(view, R.id.auth_on_da_via_trovo_button)
                if (trovoButton != null) {
                    id = R.id.auth_on_da_via_twitch_button
                    val twitchButton = ViewBindings.findChildViewById<TextView>(view, R.id.auth_on_da_via_twitch_button)
                    if (twitchButton != null) {
                        id = R.id.auth_on_da_via_vkplay_button
                        val vkplayButton = ViewBindings.findChildViewById<TextView>(view, R.id.auth_on_da_via_vkplay_button)
                        if (vkplayButton != null) {
                            id = R.id.auth_on_da_via_youtube_button
                            val youtubeButton = ViewBindings.findChildViewById<TextView>(view, R.id.auth_on_da_via_youtube_button)
                            if (youtubeButton != null) {
                                id = R.id.auth_terms
                                val authTerms = ViewBindings.findChildViewById<TextView>(view, R.id.auth_terms)
                                if (authTerms != null) {
                                    id = R.id.auth_title_text_view
                                    // The title view must exist but is not passed into the
                                    // binding.
                                    if (ViewBindings.findChildViewById<TextView>(view, R.id.auth_title_text_view) != null) {
                                        id = R.id.progress
                                        val progress = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progress)
                                        if (progress != null) {
                                            id = R.id.services
                                            val services = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.services)
                                            if (services != null) {
                                                // The inflated root must be a ConstraintLayout, or
                                                // the cast throws.
                                                return@run DaAuthLayoutBinding(
                                                    view as ConstraintLayout,
                                                    okButton,
                                                    trovoButton,
                                                    twitchButton,
                                                    vkplayButton,
                                                    youtubeButton,
                                                    authTerms,
                                                    progress,
                                                    services,
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
        scope = MainScope()
        setContentView(binding.root)
    }

    /**
     * Each attach launches a new collector in scope, handing results to AuthResultCollector with
     * this dialog.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        scope.launch {
            // A cancel or a failed sign-in brings back the platform list and makes the dialog
            // cancelable again; a loaded user closes it.
            authController.authRequests.collect(AuthResultCollector(this@DaAuthDialog))
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Cancelling after super.dismiss stops the collector started in onAttachedToWindow.
        scope.cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each button is given the dialog's own onClick, so every tap goes through the id switch
        // below.
        binding.authOnDaViaTwitchButton.safeOnClickListener(::onClick)
        binding.authOnDaViaYoutubeButton.safeOnClickListener(::onClick)
        binding.authOnDaViaOkButton.safeOnClickListener(::onClick)
        binding.authOnDaViaTrovoButton.safeOnClickListener(::onClick)
        binding.authOnDaViaVkplayButton.safeOnClickListener(::onClick)

        val terms1 = context.getString(R.string.auth_terms_click_1)
        val terms2 = context.getString(R.string.auth_terms_click_2)

        // Both phrases are formatted into the terms string, so linkText can find each of them in
        // the resulting text.
        val termsText = context.getString(R.string.auth_terms_text, terms1, terms2)
        with(binding.authTerms) {
            text = termsText
            // The second call keeps the first span, because linkText builds its SpannableString
            // from the current text, and that copies the spans already on it.
            linkText(terms1) { onTerms1Click() }
            linkText(terms2) { onTerms2Click() }
        }
    }

    override fun onClick(v: View) {
        // Maps the tapped button's id to its platform; any other view id throws.
        val platform = when (v.id) {
            R.id.auth_on_da_via_twitch_button -> BroadcastPlatform.Twitch
            R.id.auth_on_da_via_youtube_button -> BroadcastPlatform.Youtube
            R.id.auth_on_da_via_ok_button -> BroadcastPlatform.Ok
            R.id.auth_on_da_via_trovo_button -> BroadcastPlatform.Trovo
            R.id.auth_on_da_via_vkplay_button -> BroadcastPlatform.VkPlay
            else -> throw IllegalArgumentException("Unknown platform")
        }

        // A platform whose key matches None's starts no sign-in and leaves the sheet unchanged.
        if (platform.key == BroadcastPlatform.None.key) {
            return
        }

        // Starts sign-in for the chosen platform, with its key converted by
        // VideoPlatformLookup.fromId; the outcome arrives later on authRequests, not as a return
        // value.
        authController.applyAuthConfig(
            AuthConfig.DA(VideoPlatformLookup.fromId(platform.key), false),
            context,
        )

        // While sign-in runs only the progress bar shows; INVISIBLE keeps the hidden views' space,
        // so the layout keeps its size.
        binding.progress.visibility = View.VISIBLE
        binding.authTerms.visibility = View.INVISIBLE
        binding.services.visibility = View.INVISIBLE

        // Back presses and outside taps cannot dismiss the sheet until showAuthOptions makes it
        // cancelable again.
        setCancelable(false)
    }

    private fun onTerms1Click() {
    }

    private fun onTerms2Click() {
    }

    /**
     * Reverses onClick's progress state by restoring the platform list and terms and letting the
     * user cancel again.
     */
    internal fun showAuthOptions() {
        binding.progress.visibility = View.INVISIBLE
        binding.authTerms.visibility = View.VISIBLE
        binding.services.visibility = View.VISIBLE

        setCancelable(true)
    }

    companion object {
        /**
         * Turns the first occurrence of text inside this TextView's current text into a tappable
         * span that runs callback; text must occur in that text.
         */
        private fun TextView.linkText(
            text: String,
            callback: () -> Unit,
        ) {
            val spannableString = SpannableString(this.text)
            val link = ClickableTextSpan(callback, -1)
            val start = spannableString.indexOf(text)
            spannableString.setSpan(link, start, start + text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            this.text = spannableString
            // LinkMovementMethod is what passes taps to the span; the transparent highlight hides
            // the color it would otherwise draw over the tapped phrase.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }
    }
}
