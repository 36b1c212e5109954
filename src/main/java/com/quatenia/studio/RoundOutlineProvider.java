/*
 * Supplies a rounded-rectangle outline covering the ImageFilterView's full width and height, with
 * the corner radius computed according to the mode set at construction.
 */
package com.quatenia.studio;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.constraintlayout.utils.widget.ImageFilterView;

public final class RoundOutlineProvider extends ViewOutlineProvider {
    public final int mode;
    public final ImageFilterView view;

    public RoundOutlineProvider(ImageFilterView imageFilterView, int i) {
        mode = i;
        view = imageFilterView;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        // Sizes are read from the stored ImageFilterView, not from the view argument.
        switch (mode) {
            case 0: {
                ImageFilterView imageFilterView = this.view;
                int width = imageFilterView.getWidth();
                int height = imageFilterView.getHeight();
                // Radius is the shorter side times j, halved; for a 200 by 100 view and j of 1
                // that is 100 * 1 / 2 = 50.
                outline.setRoundRect(0, 0, width, height, (Math.min(width, height) * imageFilterView.j) / 2.0f);
                return;
            }
            default: {
                ImageFilterView imageFilterView2 = this.view;
                // Any other mode passes k straight through as the radius.
                outline.setRoundRect(0, 0, imageFilterView2.getWidth(), imageFilterView2.getHeight(), imageFilterView2.k);
                return;
            }
        }
    }
}
