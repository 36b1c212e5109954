/*
 * Dialog click handler that restarts sign-in for the fragment. When isLoggedInHere is set, it
 * clears the stored auth and starts a fresh login. Otherwise it asks the auth controller to log in
 * again with a token.
 */
package com.quatenia.studio;

import android.content.DialogInterface;

import com.da.core_auth.DaAuthController2;
import com.quatenia.studio.features.auth.da.DaAuthFragment;

public final class AuthDialogClickListener implements DialogInterface.OnClickListener {
    public final boolean isLoggedInHere;
    public final DaAuthFragment fragment;

    public AuthDialogClickListener(boolean isLoggedInHere, DaAuthFragment fragment) {
        this.isLoggedInHere = isLoggedInHere;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final DialogInterface dialog, int which) {
        if (this.isLoggedInHere) {
            DaAuthFragment fragment = this.fragment;
            final DaAuthController2 authController = fragment.getAuthController();
            ((PreferencesImpl) fragment.getPreferences()).clearAuth();
            authController.loginWithDa();
        } else {
            DaAuthFragment fragment = this.fragment;
            fragment.getAuthController().reloginWithToken();
        }

    }
}
