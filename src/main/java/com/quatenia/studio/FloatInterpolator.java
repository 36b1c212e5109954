/*
 * Interpolator base whose subclasses must also report a float factor.
 */
package com.quatenia.studio;

import android.view.animation.Interpolator;

public abstract class FloatInterpolator implements Interpolator {
    public abstract float getFactor();
}
