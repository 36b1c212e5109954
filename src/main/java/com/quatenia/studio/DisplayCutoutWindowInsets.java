/*
 * Insets wrapper that adds display-cutout access on top of WindowInsetsImpl, reading from and
 * consuming the wrapped platform WindowInsets.
 */
package com.quatenia.studio;

import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.util.Objects;

public class DisplayCutoutWindowInsets extends WindowInsetsImpl {
    public DisplayCutoutWindowInsets(jN host, WindowInsets platform) {
        super(host, platform);
    }

    @Override
    public jN consumeDisplayCutoutInsets() {
        return jN.g(this.platformInsets.consumeDisplayCutout(), null);
    }

    @Override
    public DisplayCutoutInfo getDisplayCutout() {
        DisplayCutout cutout = this.platformInsets.getDisplayCutout();
        // When the platform reports no cutout, this returns null rather than an empty
        // DisplayCutoutInfo.
        return cutout == null ? null : new DisplayCutoutInfo(cutout);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DisplayCutoutWindowInsets)) {
            return false;
        }
        WindowInsetsImplBase insets = (WindowInsetsImplBase) other;
        return Objects.equals(this.platformInsets, insets.platformInsets) && Objects.equals(this.rootViewVisibleInsets, insets.rootViewVisibleInsets);
    }

    @Override
    public int hashCode() {
        // Hashes only platformInsets. Per equals, equal objects always share it, so the contract
        // holds even though rootViewVisibleInsets is left out.
        return this.platformInsets.hashCode();
    }
}
