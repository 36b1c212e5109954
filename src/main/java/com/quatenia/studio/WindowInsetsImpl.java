/*
 * Insets implementation over a platform WindowInsets: the consume calls and isConsumed go straight
 * to the platform object, while stable insets are read once and cached.
 */
package com.quatenia.studio;

import android.view.WindowInsets;

public abstract class WindowInsetsImpl extends InsetsImplBase {
    public Insets stableInsets = null;

    public WindowInsetsImpl(WindowInsetsCompat windowInsetsCompat, WindowInsets windowInsets) {
        super(windowInsetsCompat, windowInsets);
    }

    @Override
    public WindowInsetsCompat consumeSystemWindowInsets() {
        return WindowInsetsCompat.toCompat(this.platformInsets.consumeSystemWindowInsets(), null);
    }

    @Override
    public WindowInsetsCompat consumeStableInsets() {
        return WindowInsetsCompat.toCompat(this.platformInsets.consumeStableInsets(), null);
    }

    @Override
    public boolean isConsumed() {
        return this.platformInsets.isConsumed();
    }

    @Override
    public final Insets getStableInsets() {
        // Built lazily from the four platform stable inset values and then reused; setStableInsets
        // replaces the cache, and setting null makes the next call rebuild it.
        if (this.stableInsets == null) {
            this.stableInsets = Insets.of(this.platformInsets.getStableInsetLeft(), this.platformInsets.getStableInsetTop(), this.platformInsets.getStableInsetRight(), this.platformInsets.getStableInsetBottom());
        }
        return this.stableInsets;
    }

    @Override
    public void setStableInsets(Insets insets) {
        this.stableInsets = insets;
    }
}
