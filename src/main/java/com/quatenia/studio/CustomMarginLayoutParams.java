/*
 * Margin-aware layout parameters with nothing added; the three constructors pass XML attributes,
 * an explicit width and height, or existing parameters straight to MarginLayoutParams.
 */
package com.quatenia.studio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class CustomMarginLayoutParams extends ViewGroup.MarginLayoutParams {

    public CustomMarginLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CustomMarginLayoutParams(int width, int height) {
        super(width, height);
    }

    public CustomMarginLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }
}
