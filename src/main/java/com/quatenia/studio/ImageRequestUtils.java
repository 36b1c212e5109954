/*
 * Helpers for image load requests: one builds a failure result with the right placeholder
 * drawable, the other decides whether a bitmap config may be used for a request.
 */
package com.quatenia.studio;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import coil.request.NullRequestDataException;
import coil.target.ImageViewTarget;

import java.util.WeakHashMap;

public final class ImageRequestUtils {
    /**
     * Lists the two bitmap configs ARGB_8888 and RGBA_F16.
     */
    public static final Bitmap.Config[] allowedConfigs = new Bitmap.Config[]{Bitmap.Config.ARGB_8888, Bitmap.Config.RGBA_F16};

    /**
     * A NullRequestDataException gets the fallback drawable, built from fallbackRes and
     * defaults.fallback; any other error gets the error drawable from errorRes and defaults.error.
     */
    public static FailureResult errorResult(ImageLoadRequest request, Throwable error) {
        Fo.p(request, "request");
        if (error instanceof NullRequestDataException) {
            Drawable drawable = AppUtils.resolveDrawable(request, request.fallbackRes, request.defaults.fallback);
            return new FailureResult(drawable, request, error);
        } else {
            Drawable drawable2 = AppUtils.resolveDrawable(request, request.errorRes, request.defaults.error);
            return new FailureResult(drawable2, request, error);
        }
    }

    public static boolean isConfigAllowed(ImageLoadRequest request, Bitmap.Config requestedConfig) {
        Fo.p(request, "request");
        Fo.p(requestedConfig, "requestedConfig");
        // Only HARDWARE needs checking; every other config returns true at once.
        int config = requestedConfig == Bitmap.Config.HARDWARE ? 1 : 0;
        if (config == 0) {
            return true;
        }
        // A hardware config is refused outright when the request does not allow hardware.
        if (request.allowHardware) {
            ImageTarget target = request.target;
            if (target instanceof ImageViewTarget) {
                // For a view target the answer depends on that view; a detached view is allowed,
                // since only an attached view without acceleration returns false.
                View targetView = ((ImageViewTarget) target).e;
                WeakHashMap weakHashMap = ViewCompat2.viewMap;
                // An attached view without hardware acceleration cannot draw hardware bitmaps
                if (!AttachedChecker.isAttached(targetView) || targetView.isHardwareAccelerated()) {
                    return true;
                }
                return false;
            } else {
                // Targets that are not ImageViewTarget pass whenever hardware is allowed.
                return true;
            }
        }
        return false;
    }
}
