package com.da.core_auth;

import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.da.core_ui.FullscreenDialog$Mode;
import com.quatenia.studio.BaseFullscreenDialog;
import com.quatenia.studio.Function0;
import com.quatenia.studio.Function1;
import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Fullscreen dialog that runs the web auth flow in a WebView. Each dismiss reports exactly one
 * outcome, cancel or token.
 */
public final class WebAuthDialog extends BaseFullscreenDialog {

	public final Function1 tokenListener;
	public final WebView webView;
	public final Function0 cancelListener;
	/**
	 * Still null at dismiss means the flow counts as cancelled.
	 */
	@Nullable
	public String accessToken;

	public WebAuthDialog(@NotNull WebDialogAuthActivity activity, @NotNull String url, @NotNull Function0 cancelListener, @NotNull Function1 tokenListener) {
		super(false, activity);

		this.cancelListener = cancelListener;
		this.tokenListener = tokenListener;
		final WebView webView = new WebView(activity);
		webView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		this.webView = webView;
		Log.d("kiol", "WebAuthDialog");
		this.setContentView(webView);
		this.updateMode(FullscreenDialog$Mode.Close);
		String title = activity.getString(R.string.web_auth_title);
		Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.string.web_auth_title)");
		this.setToolbarTitle(title);
		// JavaScript and DOM storage are turned on before the auth page loads.
		webView.getSettings().setJavaScriptEnabled(true);
		WebSettings settings = webView.getSettings();
		String userAgentString = WebSettings.getDefaultUserAgent(activity);
		Intrinsics.checkNotNullExpressionValue(userAgentString, "getDefaultUserAgent(context)");
		// The user agent is the platform default passed through t with "; wv" and "", then
		// suffixed with " DAPP".
		settings.setUserAgentString(kotlin.text.b.t(userAgentString, "; wv", "") + " DAPP");
		webView.getSettings().setDomStorageEnabled(true);

		// Bound to this dialog's onAuthorized and onAuthorizationCancelled. AuthRedirectClient
		// relies on these exact types in its casts.
		WebAuthDialog$2$1 redirectListener = new WebAuthDialog$2$1(1, this, WebAuthDialog.class, "onAuthorized", "onAuthorized(Ljava/lang/String;)V", 0);
		WebAuthDialog$2$2 cancelCallback = new WebAuthDialog$2$2(0, this, WebAuthDialog.class, "onAuthorizationCancelled", "onAuthorizationCancelled()V", 0);
		webView.setWebViewClient(new AuthRedirectClient(cancelCallback, redirectListener));
		webView.setWebChromeClient(new WebChromeClient());
		// Loading starts only after the client is set, so the first redirect is already
		// intercepted.
		webView.loadUrl(url);
	}

	@Override
	public final void dismiss() {
		super.dismiss();
		String token = this.accessToken;
		if (token == null) {
			((WebDialogAuthActivity$onCreate$1) cancelListener).invoke();
		} else {
			((WebDialogAuthActivity$onCreate$2) tokenListener).invoke(token);
		}

		// The WebView is destroyed after the outcome is reported, so it must not be used once the
		// dialog is dismissed.
		this.webView.destroy();
	}
}
