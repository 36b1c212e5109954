/*
 * Hosts a transparent web page that shows a chat and takes no touches, and either loads it or
 * reports why it can't. Construction configures the web view; on first attach reloadChat asks
 * ChatDataProvider for an address. It then either loads the address, publishes it on _messages and
 * calls onReady, or maps the failure to a ChatError passed to showError. Subclasses react through
 * the open onReady, showError and handleError hooks and the protected flows.
 */
package com.quatenia.studio.features

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.core.view.doOnAttach
import com.da.core_data.usecases.utils.Failure
import com.da.studio_core.BroadcastPlatformResolver
import com.da.studio_core.common.interactor.ChatDataProvider
import com.quatenia.studio.Left
import com.quatenia.studio.Preferences
import com.quatenia.studio.Success
import com.quatenia.studio.ChatViewBinding
import com.quatenia.studio.DetachableWebView
import com.quatenia.studio.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.erased.instance
import org.koin.core.component.KoinComponent

@SuppressLint("SetJavaScriptEnabled")
open class ChatView(context: Context, attrs: AttributeSet?, defStyle: Int) :
    FrameLayout(context, attrs, defStyle), KodeinAware, KoinComponent {
    override val kodein by closestKodein()

    /**
     * Kodein's instance() delegates resolve on first read, and webUserAgent is first read inside
     * init.
     */
    private val webUserAgent: String by instance("web_user_agent")
    val preferences: Preferences by instance()
    private val chatDataProvider: ChatDataProvider by instance()

    /**
     * Declared before init so the binding exists when init configures its web view.
     */
    private val binding = ChatViewBinding.inflate(LayoutInflater.from(context), this)

    sealed class ChatError : Throwable() {
        object NotSupported : ChatError()
        object Reinstall : ChatError()
    }

    init {
        with(binding.chatWebView) {
            setDestroyOnDetached(false)
            webViewClient = WebViewClient()
            settings.run {
                javaScriptEnabled = true
                useWideViewPort = true
                loadWithOverviewMode = true
                // Every load goes to the network rather than the cache.
                cacheMode = WebSettings.LOAD_NO_CACHE
                // Touches never reach the page, so media must be allowed to start without a user
                // gesture.
                mediaPlaybackRequiresUserGesture = false
                domStorageEnabled = true
                userAgentString = webUserAgent
            }
            overScrollMode = View.OVER_SCROLL_NEVER
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            setOnTouchListener { _, _ -> true } // the page takes no touches
            // Color 0 is fully transparent, both here and on the FrameLayout below.
            setBackgroundColor(0)
            visibility = View.VISIBLE
        }
        setBackgroundColor(0)

        // Runs at once if already attached, otherwise on the next attach, by which time
        // construction, including the flows declared after init, has finished.
        doOnAttach {
            reloadChat()
        }

    }

    fun reloadChat() {
        lifecycleScope.launch {
            val handleFailure = { failure: Failure ->
                Log.e("ChatView", "handleFailure = $failure")
                try {
                    when {
                        // Reinstall is shown when the account's platform supports chat,
                        // NotSupported otherwise; an IllegalArgumentException raised during the
                        // lookup is only logged, and no error is shown.
                        BroadcastPlatformResolver.findById(preferences.getAccountName()!!).supportsChat ->
                            showError(ChatError.Reinstall)
                        else -> showError(ChatError.NotSupported)
                    }
                } catch (e: IllegalArgumentException) {
                    Log.e("ChatView", "Can't handleFailure: $e")
                }

                Unit
            }
            when (val result = chatDataProvider.getUrlAndActivate()) {
                is Left<*> -> {
                    Log.e("ChatView", "Failure: $result")
                    handleFailure(result.networkConnection)
                }
                is Success<*> -> {
                    binding.chatErrorView.visibility = View.GONE
                    // The success value is taken as the chat page's address; it is loaded and
                    // published on _messages before onReady runs.
                    binding.chatWebView.loadUrl(result.a as String)
                    _messages.value = result.a as String
                    onReady()
                }
            }
        }
    }

    open fun onReady() = Unit
    /**
     * By default this only records the error on _error, so an override that still wants _error
     * updated must call super.
     */
    open fun showError(error: ChatError) {
        _error.value = error
    }

    /** Handles an error published on _error; nothing by default. */
    open fun handleError(error: ChatError) = Unit

    /** The page that shows the chat's messages, for a view that draws it elsewhere. */
    val iWebView: DetachableWebView? get() = binding.chatWebView

    /** The chat page's address once loaded: the messages shown change with it. */
    protected val _messages = MutableStateFlow<String?>(null)

    /** The chat's style settings (time, background, fullscreen) change with the preferences. */
    protected val _styles: Flow<String> get() = preferences.changedKeys()

    /** The last error shown, null before any. */
    protected val _error = MutableStateFlow<ChatError?>(null)

}
