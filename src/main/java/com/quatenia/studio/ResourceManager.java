/*
 * Lazily created singleton that owns a drawable cache and serves drawable lookups and color
 * filters, plus a static helper that tints a drawable from TintInfo. The first getInstance call
 * runs initialize, which builds the cache and gives it a ComponentBinding delegate. Static methods
 * lock the class and getDrawable locks the instance.
 */
package com.quatenia.studio;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.Log;

public final class ResourceManager {
    public static final PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
    /**
     * Null until initialize runs; getInstance calls initialize when needed.
     */
    public static ResourceManager instance;
    public DrawableCacheManager drawableCache;

    public static synchronized ResourceManager getInstance() {
        if (instance == null) {
            initialize();
        }
        return instance;
    }

    public static synchronized PorterDuffColorFilter getColorFilter(int color, PorterDuff.Mode mode) {
        return DrawableCacheManager.getColorFilter(color, mode);
    }

    public static synchronized void initialize() {
        // initialize is public, so it checks again; calls after the first leave the existing
        // instance untouched.
        if (instance == null) {
            instance = new ResourceManager();
            instance.drawableCache = DrawableCacheManager.createDefault();

            DrawableCacheManager cacheManager = instance.drawableCache;
            ComponentBinding binding = new ComponentBinding();
            // The delegate is assigned while holding the cache's own monitor.
            synchronized (cacheManager) {
                cacheManager.delegate = binding;
            }
        }
    }

    // Установка значений тинта.
    public static void applyTint(Drawable drawable, TintInfo tintInfo, int[] state) {
        PorterDuff.Mode defaultMode = DrawableCacheManager.defaultTintMode;
        int[] originalState = drawable.getState();
        int[] stateIds = ResourceIds.stateIds;

        // Tint is applied only when mutate returns the same object, so the change lands on the
        // drawable the caller holds; otherwise only a debug line is logged.
        if (drawable.mutate() == drawable) {
            // Re-apply the original state so that layered drawables refresh their children.
            if (drawable instanceof LayerDrawable && drawable.isStateful()) {
                drawable.setState(new int[0]);
                drawable.setState(originalState);
            }

            if (tintInfo.hasTintList || tintInfo.hasTintMode) {
                // A missing tint list leaves tintList null, which yields no filter; a missing mode
                // falls back to the cache's default mode.
                ColorStateList tintList = tintInfo.hasTintList ? (ColorStateList) tintInfo.tintList : null;
                PorterDuff.Mode tintMode = tintInfo.hasTintMode ? (PorterDuff.Mode) tintInfo.tintMode : defaultMode;

                // The filter colour is the list's colour for the given state, or 0 if no state
                // matches; passing null removes any filter.
                drawable.setColorFilter(
                        ((tintList != null && tintMode != null)
                                ? DrawableCacheManager.getColorFilter(tintList.getColorForState(state, 0), tintMode)
                                : null)
                );
            } else {
                // With neither a tint list nor a mode set, any existing colour filter is removed.
                drawable.clearColorFilter();
            }

        } else {
            Log.d("ResourceManagerInternal", "Mutated drawable is not the same instance as the input.");
        }
    }

    public final synchronized Drawable getDrawable(Context context, int id) {
        // drawableCache is assigned only in initialize, so lookups rely on the instance obtained
        // through getInstance.
        return drawableCache.getDrawable(context, id);
    }
}
