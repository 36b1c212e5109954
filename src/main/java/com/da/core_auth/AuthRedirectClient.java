/*
 * Classifies each URL the WebView is about to load. All three constants share one host, so URLs
 * are told apart by host plus first path segment. A URL on that host with error=access_denied
 * triggers cancellation whatever its path. Otherwise, a first segment matching either token URL's
 * first segment passes the access_token query value to the token listener. Every branch returns
 * the superclass result, so interception never changes what the WebView loads.
 */
package com.da.core_auth;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quatenia.studio.Intrinsics;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * WebView client which intercepts auth callbacks
 *
 * [AUTH_CALLBACK_URL] - cancellation with the "access_denied" error<br></br>
 * [DA_AUTH_URL], [DASHBOARD_TOKEN_URL] - delivery of the access token<br></br>
 */
public final class AuthRedirectClient extends WebViewClient {
	public static final String DA_AUTH_URL;
	public static final String DASHBOARD_TOKEN_URL;
	public static final String AUTH_CALLBACK_URL;
	public final Function1 tokenListener;
	public final Function0 cancelListener;

	/**
	 * The listeners are cast to WebAuthDialogFunction2 and WebAuthDialogFunction1 when invoked, so any other
	 * Function types throw ClassCastException.
	 */
	public AuthRedirectClient(Function0 cancelListener, Function1 tokenListener) {
		this.tokenListener = tokenListener;
		this.cancelListener = cancelListener;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		Intrinsics.checkNotNullParameter(view, "view");
		Intrinsics.checkNotNullParameter(url, "url");
		Uri uri = Uri.parse(url);
		Intrinsics.checkNotNullExpressionValue(uri, "uri");
		Uri callbackUri = Uri.parse(AUTH_CALLBACK_URL);
		// The cancel check runs first, so an access_denied URL on a token path cancels and never
		// delivers a token.
		if (Intrinsics.areEqual(uri.getHost(), callbackUri.getHost()) && Intrinsics.areEqual(uri.getQueryParameter("error"), "access_denied")) {
			((WebAuthDialogFunction2) cancelListener).invoke();
			return super.shouldOverrideUrlLoading(view, url);
		}
		Uri daAuthUri = Uri.parse(DA_AUTH_URL);
		// Breaking out of this labelled block means the URL matched the DA auth path; falling out
		// of its end means the dashboard path matched. Both lead to token extraction, and any
		// other URL returns early.
		tokenUrl: {
			if (Intrinsics.areEqual(uri.getHost(), daAuthUri.getHost())) {
				List<String> segments = uri.getPathSegments();
				Intrinsics.checkNotNullExpressionValue(segments, "uri.pathSegments");
				// firstOrNull lets a URL with no path segments yield null and fail the match.
				// CollectionsKt.first is used only on the constants, whose paths are non-empty.
				Object segment = CollectionsKt.firstOrNull(segments);
				List<String> daAuthSegments = daAuthUri.getPathSegments();
				Intrinsics.checkNotNullExpressionValue(daAuthSegments, "pathSegments");
				if (Intrinsics.areEqual(segment, CollectionsKt.first(daAuthSegments))) {
					break tokenUrl;
				}
			}
			Uri dashboardUri = Uri.parse(DASHBOARD_TOKEN_URL);
			// For example, a path starting with dashboard fails the DA check because dashboard is
			// not das-auth. It then reaches this check, matches, and its access_token value is
			// delivered.
			if (!Intrinsics.areEqual(uri.getHost(), dashboardUri.getHost())) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			List<String> segments = uri.getPathSegments();
			Intrinsics.checkNotNullExpressionValue(segments, "uri.pathSegments");
			Object segment = CollectionsKt.firstOrNull(segments);
			List<String> dashboardSegments = dashboardUri.getPathSegments();
			Intrinsics.checkNotNullExpressionValue(dashboardSegments, "pathSegments");
			if (!Intrinsics.areEqual(segment, CollectionsKt.first(dashboardSegments))) {
				return super.shouldOverrideUrlLoading(view, url);
			}
		}

		String token = uri.getQueryParameter("access_token");
		// A matching URL without access_token delivers nothing and still returns the default
		// result.
		if (token != null) {
			((WebAuthDialogFunction1) tokenListener).invoke(token);
		}

		return super.shouldOverrideUrlLoading(view, url);
	}

	static {
		DA_AUTH_URL = "https://www.auth-service.example/das-auth";
		DASHBOARD_TOKEN_URL = "https://www.auth-service.example/dashboard/chatbot/accounts?access_token";
		AUTH_CALLBACK_URL = "https://www.auth-service.example/auth/ok/callback";
	}

}
