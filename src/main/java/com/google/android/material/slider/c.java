/*
 * Animator listener that, once the label animation finishes, removes every label drawable in the
 * slider's list from the overlay of the slider's content view.
 */
package com.google.android.material.slider;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;
import android.view.ViewOverlay;

import com.quatenia.studio.DelegateHolder;
import com.quatenia.studio.LabelDrawable;
import com.quatenia.studio.ViewUtilsCompat;

import java.util.ArrayList;

public final class c extends AnimatorListenerAdapter {

    public final BaseSlider a;

    public c(BaseSlider slider) {
        this.a = slider;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // The base adapter call runs first; removal then runs once per drawable, and the content
        // view is looked up again each time.
        super.onAnimationEnd(animation);
        BaseSlider baseSlider = a;
        for (LabelDrawable subThumb : (ArrayList<LabelDrawable>) baseSlider.n) {
            ViewGroup contentView = ViewUtilsCompat.getContentView(baseSlider);
            ((ViewOverlay) (contentView == null ? null : new DelegateHolder(contentView)).delegate).remove(subThumb);
        }
    }
}
