package com.quatenia.studio;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import games.my.mrgs.MRGSDevice;

/**
 * A Google account chooser opened by MRGSDevice.getGoogleAccountAsync (request code 10012),
 * waiting in the service's activity listeners for its result. It answers the listener once with
 * the chosen account's name (null when the user cancelled) and then leaves the list. Two requests
 * for the same listener are equal.
 */
public final class PendingAccountRequest implements ActivityResultListener {
    public static final int REQUEST_CODE = 10012;

    public final MrgsService service;
    public final MRGSDevice.MRGSGoogleAccountListener listener;

    public PendingAccountRequest(MrgsService service, MRGSDevice.MRGSGoogleAccountListener listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        synchronized (this.service.pendingItems) {
            this.service.pendingItems.remove(this);
        }
        String email = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            email = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        }
        this.listener.onGoogleAccountReceived(email);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PendingAccountRequest
                && ((PendingAccountRequest) other).listener == this.listener;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this.listener);
    }
}
