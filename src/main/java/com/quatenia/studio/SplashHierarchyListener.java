package com.quatenia.studio;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.window.SplashScreenView;

import com.quatenia.studio.features.MainActivity;

/**
 * Watches MainActivity's decor view on API 31+ until the system's splash screen view is added,
 * keeps it on the helper and then stops listening.
 */
public final class SplashHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    private final HierarchyListenerHelper helper;
    private final MainActivity activity;

    public SplashHierarchyListener(HierarchyListenerHelper helper, MainActivity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        if (Build.VERSION.SDK_INT >= 31 && child instanceof SplashScreenView) {
            helper.splashScreenView = (SplashScreenView) child;
            ((ViewGroup) activity.getWindow().getDecorView()).setOnHierarchyChangeListener(null);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
    }
}
