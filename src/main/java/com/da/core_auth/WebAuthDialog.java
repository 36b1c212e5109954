/*
 * Full-screen dialog hosting a WebView that loads the given URL under an AuthRedirectClient. The
 * client reports back through the dialog's onAuthorized and onAuthorizationCancelled methods. On
 * dismiss, accessToken decides the outcome: a stored token goes to the token listener, and null
 * goes to the cancel listener. The WebView is then destroyed.
 */
package com.da.core_auth;

import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.da.core_ui.FullscreenDialog;
import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class WebAuthDialog extends FullscreenDialog {

	public final Function1 tokenListener;
	public final WebView webView;
	public final Function0 cancelListener;
	@Nullable
	public String accessToken;

	public WebAuthDialog(@NotNull WebDialogAuthActivity activity, @NotNull String url, @NotNull Function0 cancelListener, @NotNull Function1 tokenListener) {
		super(activity, false);

		this.cancelListener = cancelListener;
		this.tokenListener = tokenListener;
		final WebView webView = new WebView(activity);
		// -1 is MATCH_PARENT, so the WebView fills the dialog in both directions.
		webView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		this.webView = webView;
		Log.d("kiol", "WebAuthDialog");
		this.setContentView(webView);
		this.updateMenuItems(FullscreenDialog.Mode.Close);
		String title = activity.getString(R.string.web_auth_title);
		Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.string.web_auth_title)");
		this.updateTitle(title);
		webView.getSettings().setJavaScriptEnabled(true);
		WebSettings settings = webView.getSettings();
		String userAgentString = WebSettings.getDefaultUserAgent(activity);
		Intrinsics.checkNotNullExpressionValue(userAgentString, "getDefaultUserAgent(context)");
		// The user agent is the platform default without "; wv", suffixed with " DAPP".
		settings.setUserAgentString(userAgentString.replace("; wv", "") + " DAPP");
		webView.getSettings().setDomStorageEnabled(true);

		// These wrapper types are exactly what AuthRedirectClient casts its listeners to, binding
		// the client to this dialog's own callbacks.
		WebAuthDialogFunction1 redirectListener = new WebAuthDialogFunction1(1, this, WebAuthDialog.class, "onAuthorized", "onAuthorized(Ljava/lang/String;)V", 0);
		WebAuthDialogFunction2 cancelCallback = new WebAuthDialogFunction2(0, this, WebAuthDialog.class, "onAuthorizationCancelled", "onAuthorizationCancelled()V", 0);
		webView.setWebViewClient(new AuthRedirectClient(cancelCallback, redirectListener));
		webView.setWebChromeClient(new WebChromeClient());
		webView.loadUrl(url);
	}

	@Override
	public final void dismiss() {
		// The listener fires after the dialog is dismissed. Exactly one of the two listeners runs
		// for each call.
		super.dismiss();
		String token = this.accessToken;
		if (token == null) {
			cancelListener.invoke();
		} else {
			tokenListener.invoke(token);
		}

		// Destroyed last so the listener runs first; the WebView cannot be reused afterwards.
		this.webView.destroy();
	}
}
