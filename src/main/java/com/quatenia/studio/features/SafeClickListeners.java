/*
 * Wraps a click action in a SafeClickListener before setting it on a view. The two helpers differ
 * only in the number passed with the wrapper (600 for any view, 2000 for a BroadcastStateButton)
 * and in the class that adapts the Function1.
 */
package com.quatenia.studio.features;

import android.view.View;

import com.quatenia.studio.Function1;
import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.SafeClickListener;
import com.quatenia.studio.features.broadcast.BroadcastStateButton;

public abstract class SafeClickListeners {
    public static final void setSafeOnClickListener(View view, Function1 function1) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setOnClickListener(new SafeClickListener(600, new SafeClickListenerKt$setSafeOnClickListener$safeClickListener$1(function1)));
    }

    public static final void setSuperSafeOnClickListener(BroadcastStateButton broadcastStateButton, Function1 function1) {
        broadcastStateButton.setOnClickListener(new SafeClickListener(2000, new SafeClickListenerKt$setSuperSafeOnClickListener$safeClickListener$1(function1)));
    }
}
