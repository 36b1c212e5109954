/*
 * Stores the window insets on the DrawerLayout it is attached to and records whether there is a
 * top system inset. It turns drawing on when that inset exists or a background is set, then
 * requests layout and consumes the system insets.
 */
package com.quatenia.studio;

import android.view.View;
import android.view.WindowInsets;

import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerInsetsListener implements View.OnApplyWindowInsetsListener {

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        DrawerLayout layout = (DrawerLayout) view;
        boolean topInset = insets.getSystemWindowInsetTop() > 0;
        layout.z = insets;
        layout.A = topInset;
        layout.setWillNotDraw(!topInset && layout.getBackground() == null);
        layout.requestLayout();
        return insets.consumeSystemWindowInsets();
    }
}
