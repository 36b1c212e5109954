/*
 * Resolves MainActivity's splash screen attributes against its current theme, then switches the
 * activity to the post-splash theme. applySplashTheme hands the same theme and TypedValue to
 * applyPostSplashTheme, which calls setTheme only when postSplashScreenTheme resolves to a nonzero
 * resource id.
 */
package com.quatenia.studio;

import android.content.res.Resources;
import android.util.TypedValue;

import com.quatenia.studio.features.MainActivity;

/**
 * MainActivity's splash handling: the splash-theme role of the merged ComponentHost, whose
 * applySplashTheme/applyPostSplashTheme bodies these are.
 */
public class SplashThemeHost {
    /**
     * Both methods cast this to MainActivity, so any other object makes them throw
     * ClassCastException.
     */
    public Object target;

    public SplashThemeHost(Object target) {
        this.target = target;
    }

    public void applySplashTheme() {
        TypedValue typedValue = new TypedValue();
        Resources.Theme splashTheme = ((MainActivity) this.target).getTheme();
        splashTheme.resolveAttribute(R.attr.windowSplashScreenBackground, typedValue, true);
        if (splashTheme.resolveAttribute(R.attr.windowSplashScreenAnimatedIcon, typedValue, true)) {
            splashTheme.getDrawable(typedValue.resourceId);
        }
        splashTheme.resolveAttribute(R.attr.splashScreenIconSize, typedValue, true);
        applyPostSplashTheme(splashTheme, typedValue);
    }

    public void applyPostSplashTheme(Resources.Theme theme, TypedValue typedValue) {
        int postSplashResId;
        // A zero id means the attribute named no resource, so the current theme stays.
        if (theme.resolveAttribute(R.attr.postSplashScreenTheme, typedValue, true) && (postSplashResId = typedValue.resourceId) != 0) {
            ((MainActivity) this.target).setTheme(postSplashResId);
        }
    }
}
