/*
 * Forwards a pull's distance and displacement unchanged to EdgeEffect.onPull on the given effect.
 */
package com.quatenia.studio;

import android.widget.EdgeEffect;

public abstract class EdgeEffectHelper {
    public static void pull(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        edgeEffect.onPull(deltaDistance, displacement);
    }
}
