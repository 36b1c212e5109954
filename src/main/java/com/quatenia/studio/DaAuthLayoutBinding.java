/*
 * Holds the views of one inflated sign-in layout, so callers reach them through fields instead of
 * looking each one up. The constructor stores every view it is given, and getRoot hands back the
 * top container.
 */
package com.quatenia.studio;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * View binding of da_auth_layout: the sign-in choices (one button a platform), the terms line,
 * and the progress shown while a sign-in runs.
 */
public final class DaAuthLayoutBinding {
    /**
     * Kept private, so callers reach the top container only through getRoot.
     */
    private final ConstraintLayout rootView;
    public final TextView authOnDaViaOkButton;
    public final TextView authOnDaViaTrovoButton;
    public final TextView authOnDaViaTwitchButton;
    public final TextView authOnDaViaVkplayButton;
    public final TextView authOnDaViaYoutubeButton;
    public final TextView authTerms;
    public final ProgressBar progress;
    public final ConstraintLayout services;

    /**
     * Stores each view exactly as passed, with no null checks. The five platform buttons share the
     * TextView type, so the compiler cannot catch two of them passed in swapped order.
     */
    public DaAuthLayoutBinding(ConstraintLayout root, TextView authOnDaViaOkButton, TextView authOnDaViaTrovoButton,
            TextView authOnDaViaTwitchButton, TextView authOnDaViaVkplayButton, TextView authOnDaViaYoutubeButton,
            TextView authTerms, ProgressBar progress, ConstraintLayout services) {
        this.rootView = root;
        this.authOnDaViaOkButton = authOnDaViaOkButton;
        this.authOnDaViaTrovoButton = authOnDaViaTrovoButton;
        this.authOnDaViaTwitchButton = authOnDaViaTwitchButton;
        this.authOnDaViaVkplayButton = authOnDaViaVkplayButton;
        this.authOnDaViaYoutubeButton = authOnDaViaYoutubeButton;
        this.authTerms = authTerms;
        this.progress = progress;
        this.services = services;
    }

    public final ConstraintLayout getRoot() {
        return this.rootView;
    }
}
