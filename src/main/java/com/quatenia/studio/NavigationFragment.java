/*
 * Base fragment that looks up its NavController each time its view is created, before the
 * inherited view creation runs, so subclasses can navigate from then on.
 * NavHostFragment.findNavController searches this fragment and its parents for a navigation host.
 */
package com.quatenia.studio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewbinding.ViewBinding;

public abstract class NavigationFragment<T extends ViewBinding> extends BaseFragment<T> {
    public NavController navController;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        this.navController = NavHostFragment.findNavController(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
