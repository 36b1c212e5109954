package com.quatenia.studio;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of fragment_da_auth: the sign-in screen behind the sign-in dialog (title, logo,
 * progress). kind tells which of the layouts of this shape it was made for.
 */
public final class FragmentDaAuthBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final int kind;

    public FragmentDaAuthBinding(ConstraintLayout rootView, int kind) {
        this.rootView = rootView;
        this.kind = kind;
    }

    public final ConstraintLayout getRoot() {
        return this.rootView;
    }
}
