/*
 * Inflates fragment_splash_screen with no parent and wraps its top view. There are no child views
 * to look up, so inflation cannot fail on a missing id.
 */
package com.quatenia.studio;

import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * The view binding of fragment_splash_screen: just its root.
 */
public final class FragmentSplashScreenBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    private FragmentSplashScreenBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentSplashScreenBinding inflate(LayoutInflater inflater) {
        // Throws ClassCastException if the layout's top view is not a ConstraintLayout.
        return new FragmentSplashScreenBinding(
                (ConstraintLayout) inflater.inflate(R.layout.fragment_splash_screen, null, false));
    }
}
