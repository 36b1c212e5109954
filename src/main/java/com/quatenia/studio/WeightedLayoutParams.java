/*
 * FrameLayout layout params with two extra public fields, alignment and weight; each constructor
 * only delegates to the framework one, so both fields start at 0 until assigned.
 */
package com.quatenia.studio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class WeightedLayoutParams extends FrameLayout.LayoutParams {
    public int alignment = 0;
    public float weight = 0.0f;

    public WeightedLayoutParams(int i, int i2) {
        super(i, i2);
    }

    public WeightedLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public WeightedLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }
}
