/*
 * Static helpers that each forward one call to a platform or AndroidX builder, socket or layout,
 * with fixed arguments where needed. They share no state, and each helper works independently of
 * the others.
 */
package com.quatenia.studio;

import android.app.Notification;
import android.content.Context;
import android.content.res.TypedArray;
import android.media.AudioAttributes;
import android.media.AudioPlaybackCaptureConfiguration;
import android.net.ssl.SSLSockets;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import javax.net.ssl.SSLSocket;

public abstract class ApiCompat {
    /**
     * Returns the same builder it was given, so the call can sit inside a builder chain.
     */
    public static AudioPlaybackCaptureConfiguration.Builder addMediaUsage(AudioPlaybackCaptureConfiguration.Builder builder) {
        return builder.addMatchingUsage(1);
    }

    public static void disableContextual(Notification.Action.Builder builder) {
        builder.setContextual(false);
    }

    /**
     * Passing null removes any bubble metadata that was set on this builder before.
     */
    public static void clearBubbleMetadata(Notification.Builder builder) {
        builder.setBubbleMetadata(null);
    }

    public static void setAllowGeneratedActions(Notification.Builder builder, boolean enabled) {
        builder.setAllowSystemGeneratedContextualActions(enabled);
    }

    /**
     * Passes 0 as the default style attribute and this app's CoordinatorLayout widget style as the
     * default style resource.
     */
    public static void saveStyleableAttributes(CoordinatorLayout layout, Context context, int[] attrs, AttributeSet attributeSet, TypedArray a) {
        layout.saveAttributeDataForStyleable(context, attrs, attributeSet, a, 0, R.style.Widget_Support_CoordinatorLayout);
    }

    /**
     * The caller's index goes in as the default style attribute, with 0 as the default style
     * resource.
     */
    public static void saveStyleableAttributesWithIndex(CoordinatorLayout layout, Context context, int[] attrs, AttributeSet attributeSet, TypedArray a, int index) {
        layout.saveAttributeDataForStyleable(context, attrs, attributeSet, a, index, 0);
    }

    public static void enableSessionTickets(SSLSocket socket) {
        SSLSockets.setUseSessionTickets(socket, true);
    }

    /**
     * Adds game audio as a matching usage and returns the builder for chaining.
     */
    public static AudioPlaybackCaptureConfiguration.Builder addGameUsage(AudioPlaybackCaptureConfiguration.Builder builder) {
        return builder.addMatchingUsage(AudioAttributes.USAGE_GAME);
    }
}
