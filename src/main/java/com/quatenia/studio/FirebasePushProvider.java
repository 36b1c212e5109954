/*
 * Push token provider built on Firebase Cloud Messaging: initialize sets up the default Firebase
 * app, and requestToken asks for the messaging token and passes the result to the callback through
 * an ApiClipDataBuilder.
 */
package com.quatenia.studio;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import games.my.mrgs.MRGSLog;

public final class FirebasePushProvider implements PushTokenProvider {
    public static final int PROVIDER_ID = 0;

    @Override
    public final void requestToken(SnackbarAccessibility callback) {
        MRGSLog.function();
        FirebaseMessaging.getInstance().getToken().a(new ApiClipDataBuilder(callback, 14));
    }

    @Override
    public final void initialize(Context context) {
        MRGSLog.function();
        FirebaseApp.initializeApp(context);
    }
}
