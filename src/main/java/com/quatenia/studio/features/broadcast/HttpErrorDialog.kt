/*
 * Shows a full-screen dialog with a WebView that loads a help page for a failed backend call, plus
 * a button to update the platform's access token. The constructor inflates the layout, checks that
 * four views exist and keeps them in a QuadHolder, whose second, third and fourth slots are the
 * close button, the token button and the WebView. onCreate reads the selected platform from the
 * injected Preferences. It builds the page address from the error code, the platform key, and the
 * server's error alias and message, then styles the token button for that platform. Pressing that
 * button runs the caller's callback and then dismisses the dialog.
 */
package com.quatenia.studio.features.broadcast

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.da.core_data.usecases.utils.BackendException
import com.da.studio_core.BroadcastPlatform
import com.da.studio_core.findBroadcastPlatform
import com.quatenia.studio.Preferences
import com.quatenia.studio.PreferencesImpl
import com.quatenia.studio.QuadHolder
import com.quatenia.studio.R
import androidx.appcompat.app.AppCompatDialog as ThemedDialog
import androidx.viewbinding.ViewBindings as ViewLookup
import com.quatenia.studio.WebViewKeyListener
import com.quatenia.studio.features.safeOnClickListener
import org.kodein.di.AnyKodeinContext
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.KodeinContext
import org.kodein.di.KodeinTrigger
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

class HttpErrorDialog(
    context: Context,
    private val errorCode: Int,
    private val exception: BackendException,
    private val callback: () -> Unit
) : ThemedDialog(context, R.style.HttpErrorDialogTheme), KodeinAware {

    /**
     * Dependencies come from the nearest Kodein container reachable from the dialog's context, and
     * preferences is resolved lazily on its first use in onCreate.
     */
    override val kodein: Kodein by closestKodein()
    override val kodeinContext: KodeinContext<*> get() = AnyKodeinContext
    override val kodeinTrigger: KodeinTrigger? get() = null

    private val preferences: Preferences by instance()

    private val binding: QuadHolder

    init {
        val view = layoutInflater.inflate(R.layout.dialog_http_error_wiki_new, null, false)
        // Id of the first required view that could not be found
        var missingId = R.id.buttons
        // Before each lookup, missingId moves to the view about to be looked up, so the exception
        // names the first absent view. For example, if buttons and the close button exist but the
        // token button does not, the message names update_access_token_button.
        binding = run {
            if ((ViewLookup.findChildViewById(view, R.id.buttons) as LinearLayout?) != null) {
                missingId = R.id.close_http_error_wiki
                val closeButton = ViewLookup.findChildViewById(view, R.id.close_http_error_wiki) as Button?
                if (closeButton != null) {
                    missingId = R.id.update_access_token_button
                    val updateButton = ViewLookup.findChildViewById(view, R.id.update_access_token_button) as Button?
                    if (updateButton != null) {
                        missingId = R.id.web_view
                        val webView = ViewLookup.findChildViewById(view, R.id.web_view) as WebView?
                        if (webView != null) {
                            return@run QuadHolder(view as ConstraintLayout, closeButton, updateButton, webView, 5)
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
        setContentView(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A platform must already be selected in PreferencesImpl, because a null value throws at
        // the !! check.
        val platform = findBroadcastPlatform((preferences as PreferencesImpl).selectedPlatform!!)
        val platformKey = platform.key
        // Missing parts fall back to empty strings. Alias and response are URI-encoded so spaces
        // or ampersands in them cannot break the query.
        val alias = exception.error?.error?.code ?: ""
        val errorResponse = exception.message ?: ""
        val url = "https://help.example/error/?error_code=${errorCode}&platform=${platformKey}&alias=${Uri.encode(alias)}&response=${Uri.encode(errorResponse)}"

        with(binding.fourth as WebView) {
            settings.javaScriptEnabled = true
            settings.mediaPlaybackRequiresUserGesture = false
            webViewClient = WebViewClient()
            setOnKeyListener(WebViewKeyListener(this, 0))
            setBackgroundColor(Color.parseColor("#1F1F1F"))
            loadUrl(url)
        }

        (binding.third as Button).let {
            it.isVisible = true
            // Youtube gets black text on its platform colour, and every other platform gets white
            // text.
            it.setTextColor(context.getColor(if (platform.key == BroadcastPlatform.Youtube.key) android.R.color.black else android.R.color.white))
            it.text = context.getString(R.string.update_access_token_message, platform.label)
            it.backgroundTintList = context.getColorStateList(platform.colorRes)
            it.setCompoundDrawablesRelativeWithIntrinsicBounds(platform.iconRes, 0, 0, 0)
            // callback runs before dismiss, so the caller acts while the dialog is still open.
            it.safeOnClickListener {
                callback()
                dismiss()
            }
        }
        (binding.second as Button).setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        // Each time the dialog starts, its window is sized to fill the screen in both directions.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
