/*
 * Drives the label pop-in animation of a slider. On each animator frame, the animated float
 * becomes the scale of every label drawable in the slider's list, and an alpha fraction is derived
 * from it. The slider is then asked to redraw on the next frame.
 */
package com.google.android.material.slider;

import android.animation.ValueAnimator;

import com.quatenia.studio.Interpolation;
import com.quatenia.studio.LabelDrawable;
import com.quatenia.studio.ViewCompat2;
import com.quatenia.studio.ViewCompatState;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class b implements ValueAnimator.AnimatorUpdateListener {
    public final BaseSlider a;

    public b(BaseSlider slider) {
        this.a = slider;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Unboxing requires the animator to produce Float values; any other type fails with a cast
        // exception.
        float rawAnimationValue = (float) animation.getAnimatedValue();
        BaseSlider baseSlider = a;
        for (LabelDrawable subThumb : (ArrayList<LabelDrawable>) baseSlider.n) {
            subThumb.overshootScale = 1.2f;
            subThumb.scaleX = rawAnimationValue;
            subThumb.scaleY = rawAnimationValue;
            float thumbStrokePaintAlpha = Interpolation.lerp(0, 1, 0.19f, 1f, rawAnimationValue);
            subThumb.alphaFraction = thumbStrokePaintAlpha;
            subThumb.invalidateSelf();
        }
        // Touches the shared view state so its class is initialized
        WeakHashMap viewMap = ViewCompatState.viewMap;
        ViewCompat2.postInvalidateOnAnimation(baseSlider);
    }
}
