package com.quatenia.studio;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * The view binding of a layout whose root is a ConstraintLayout and whose views are only checked
 * for, not kept (activity_main, the onboarding pages). layoutIndex says which layout it binds:
 * 0 activity_main, 1 an onboarding page.
 */
public final class ConstraintRootBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final int layoutIndex;

    public ConstraintRootBinding(ConstraintLayout rootView, int layoutIndex) {
        this.rootView = rootView;
        this.layoutIndex = layoutIndex;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
