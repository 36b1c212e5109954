/*
 * Abstract navigation fragment that takes over the system back action for its host activity. When
 * it attaches, it builds a BackPressedCallback, registers it with the activity's dispatcher, and
 * keeps it in backPressedCallback. handleBack reads navController and backPressedCallback, which
 * must both be set before it is called. It closes the activity when navController.f() returns
 * false.
 */
package com.quatenia.studio.core.component.fragment;

import androidx.activity.OnBackPressedDispatcher;
import androidx.navigation.NavController;

import com.quatenia.studio.BackPressedCallback;
import com.quatenia.studio.HostActivity;
import com.quatenia.studio.NavigationFragment;
import com.quatenia.studio.ParamsWrapper;
import com.quatenia.studio.Utils;

public abstract class BackPressedNavFragment<T extends ParamsWrapper> extends NavigationFragment<T> {
    public BackPressedCallback backPressedCallback;

    public void handleBack() {
        NavController navController = this.navController;
        if (navController != null) {
            // Nothing else happens while f() returns true; only a false result removes the
            // callback and finishes the activity.
            if (!navController.f()) {
                BackPressedCallback callback = this.backPressedCallback;
                if (callback != null) {
                    // The callback is removed before finish() so the dispatcher stops sending back
                    // presses to this fragment while the activity closes.
                    callback.remove();
                    requireActivity().finish();
                } else {
                    // This branch is reached only when handleBack runs before onAttach has stored
                    // the callback.
                    Utils.throwUninitializedPropertyAccessException("backPressedCallback");
                    throw null;
                }
            }
        } else {
            Utils.throwUninitializedPropertyAccessException("navController");
            throw null;
        }
    }

    @Override
    public final void onAttach(HostActivity context) {
        Utils.checkNotNullParameter(context, "context");
        super.onAttach(context);
        OnBackPressedDispatcher dispatcher = requireActivity().getOnBackPressedDispatcher();
        Utils.checkNotNullExpressionValue(dispatcher, "requireActivity().onBackPressedDispatcher");
        BackPressedNavFragment$onAttach$1 handler =
                new BackPressedNavFragment$onAttach$1(this);
        BackPressedCallback callback = new BackPressedCallback(handler, true);
        // The fragment is passed as lifecycle owner, so the dispatcher ties this registration to
        // the fragment's lifecycle.
        dispatcher.addCallback(this, callback);
        this.backPressedCallback = callback;
    }
}
