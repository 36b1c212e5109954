/*
 * Acts as a splash-screen host for MainActivity. applySplashTheme applies the post-splash theme to
 * the activity's current theme and then installs a hierarchy listener on the window's decor view,
 * so the listener can observe views being added.
 */
package com.quatenia.studio;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.quatenia.studio.features.MainActivity;

public final class HierarchyListenerHelper extends SplashThemeHost {
    public final SplashHierarchyListener hierarchyListener;
    // The system's splash screen view, once the listener has seen it added.
    public android.window.SplashScreenView splashScreenView;

    public HierarchyListenerHelper(final MainActivity mainActivity) {
        super(mainActivity);
        // Created once and given both this helper and the activity. The same listener instance is
        // installed each time applySplashTheme runs.
        this.hierarchyListener = new SplashHierarchyListener(this, mainActivity);
    }

    @Override
    public final void applySplashTheme() {
        final MainActivity mainActivity = (MainActivity)this.target;
        final Resources.Theme theme = mainActivity.getTheme();
        Intrinsics.checkNotNullExpressionValue(theme, "activity.theme");
        // Applies the theme before the listener is installed on the decor view.
        this.applyPostSplashTheme(theme, new TypedValue());
        ((ViewGroup)mainActivity.getWindow().getDecorView()).setOnHierarchyChangeListener(this.hierarchyListener);
    }
}
