/*
 * Inflates fragment_rtmp_settings without a parent, looks up the toolbar, the URL field and the
 * key field one after another, and hands them to the private constructor. A missing view stops
 * inflation with a NullPointerException, so a built binding always holds all three.
 */
package com.quatenia.studio;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The view binding of fragment_rtmp_settings: the toolbar with the commit action and the fields
 * for the own server's URL and stream key.
 */
public final class FragmentRtmpSettingsBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final Toolbar rtmpSettingsToolBar;
    public final EditText rtmpUrlEditText;
    public final EditText rtmpKeyEditText;

    private FragmentRtmpSettingsBinding(ConstraintLayout rootView, Toolbar rtmpSettingsToolBar,
            EditText rtmpUrlEditText, EditText rtmpKeyEditText) {
        this.rootView = rootView;
        this.rtmpSettingsToolBar = rtmpSettingsToolBar;
        this.rtmpUrlEditText = rtmpUrlEditText;
        this.rtmpKeyEditText = rtmpKeyEditText;
    }

    @Override
    public ConstraintLayout getRoot() {
        // Gives the root typed as ConstraintLayout rather than View.
        return rootView;
    }

    /**
     * The lookups run in this order, so if several views are absent, the toolbar's id is the one
     * reported.
     */
    public static FragmentRtmpSettingsBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.fragment_rtmp_settings, null, false);
        Toolbar toolBar = required(root, R.id.rtmp_settings_tool_bar);
        EditText urlEditText = required(root, R.id.rtmp_url_edit_text);
        EditText keyEditText = required(root, R.id.rtmp_key_edit_text);
        // The cast throws ClassCastException if the layout's top view is not a ConstraintLayout.
        return new FragmentRtmpSettingsBinding((ConstraintLayout) root, toolBar, urlEditText, keyEditText);
    }

    // Fails with the resource name of a view the layout lacks.
    private static <V extends View> V required(View root, int id) {
        // Searches below root by id; null means the layout has no view with this id.
        V view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
