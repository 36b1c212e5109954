/*
 * Only stores references: there is no inflate method and no lookup, so the caller must find each
 * view itself and pass it to the public constructor in parameter order. All fields are final and
 * public, so which views the binding points at is fixed for its life, though the views themselves
 * stay mutable. getRoot returns the scroll container that wraps the whole form.
 */
package com.quatenia.studio;

import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The view binding of fragment_broadcast_settings, built by BroadcastSettingsFragment from its
 * looked-up views: the toolbar with the commit action, the video and audio dropdowns with their
 * layouts and hints, and the two screencast switches.
 */
public final class FragmentBroadcastSettingsBinding implements ViewBinding {
    /**
     * A NestedScrollView, so the form scrolls when it is taller than the window.
     */
    private final NestedScrollView rootView;
    /**
     * The audio bitrate dropdown; like every dropdown here, it is paired with a TextInputLayout
     * field and a hint TextView of the same name.
     */
    public final AutoCompleteTextView audioBitrateDropdownList;
    public final TextInputLayout audioBitrateDropdownListLayout;
    public final TextView audioBitrateHintTextView;
    /**
     * Heading of the audio section; the general and video sections have their own headings.
     */
    public final TextView audioSettingsHintTextView;
    public final AutoCompleteTextView audioSourceDropdownList;
    public final TextInputLayout audioSourceDropdownListLayout;
    public final TextView audioSourceHintTextView;
    public final AppBarLayout broadcastSettingsAppBarLayout;
    public final Toolbar broadcastSettingsToolBar;
    public final TextView generalSettingsHintTextView;
    /**
     * SwitchMaterial is a two-state switch, so each screencast option is a plain on/off value read
     * through isChecked.
     */
    public final SwitchMaterial screencastFloatingButtonEnabledSwitch;
    public final SwitchMaterial screencastWatermarkSwitch;
    /**
     * The video dropdowns follow: bitrate, frames per second and resolution, each again with its
     * layout and hint.
     */
    public final AutoCompleteTextView videoBitrateDropdownList;
    public final TextInputLayout videoBitrateDropdownListLayout;
    public final TextView videoBitrateHintTextView;
    public final AutoCompleteTextView videoFpsDropdownList;
    public final TextInputLayout videoFpsDropdownListLayout;
    public final TextView videoFpsHintTextView;
    public final AutoCompleteTextView videoResolutionDropdownList;
    public final TextInputLayout videoResolutionDropdownListLayout;
    public final TextView videoResolutionHintTextView;
    public final TextView videoSettingsHintTextView;

    /**
     * Stores each argument as given, with no null checks or casts, so a null passed here stays
     * null in its public field. The parameters are matched only by position, and many neighbours
     * share a type (AutoCompleteTextView, TextInputLayout, TextView), so swapped arguments of the
     * same type still compile and bind the wrong view to a field.
     */
    public FragmentBroadcastSettingsBinding(NestedScrollView rootView,
            AutoCompleteTextView audioBitrateDropdownList, TextInputLayout audioBitrateDropdownListLayout,
            TextView audioBitrateHintTextView, TextView audioSettingsHintTextView,
            AutoCompleteTextView audioSourceDropdownList, TextInputLayout audioSourceDropdownListLayout,
            TextView audioSourceHintTextView, AppBarLayout broadcastSettingsAppBarLayout,
            Toolbar broadcastSettingsToolBar, TextView generalSettingsHintTextView,
            SwitchMaterial screencastFloatingButtonEnabledSwitch, SwitchMaterial screencastWatermarkSwitch,
            AutoCompleteTextView videoBitrateDropdownList, TextInputLayout videoBitrateDropdownListLayout,
            TextView videoBitrateHintTextView, AutoCompleteTextView videoFpsDropdownList,
            TextInputLayout videoFpsDropdownListLayout, TextView videoFpsHintTextView,
            AutoCompleteTextView videoResolutionDropdownList, TextInputLayout videoResolutionDropdownListLayout,
            TextView videoResolutionHintTextView, TextView videoSettingsHintTextView) {
        this.rootView = rootView;
        this.audioBitrateDropdownList = audioBitrateDropdownList;
        this.audioBitrateDropdownListLayout = audioBitrateDropdownListLayout;
        this.audioBitrateHintTextView = audioBitrateHintTextView;
        this.audioSettingsHintTextView = audioSettingsHintTextView;
        this.audioSourceDropdownList = audioSourceDropdownList;
        this.audioSourceDropdownListLayout = audioSourceDropdownListLayout;
        this.audioSourceHintTextView = audioSourceHintTextView;
        this.broadcastSettingsAppBarLayout = broadcastSettingsAppBarLayout;
        this.broadcastSettingsToolBar = broadcastSettingsToolBar;
        this.generalSettingsHintTextView = generalSettingsHintTextView;
        this.screencastFloatingButtonEnabledSwitch = screencastFloatingButtonEnabledSwitch;
        this.screencastWatermarkSwitch = screencastWatermarkSwitch;
        this.videoBitrateDropdownList = videoBitrateDropdownList;
        this.videoBitrateDropdownListLayout = videoBitrateDropdownListLayout;
        this.videoBitrateHintTextView = videoBitrateHintTextView;
        this.videoFpsDropdownList = videoFpsDropdownList;
        this.videoFpsDropdownListLayout = videoFpsDropdownListLayout;
        this.videoFpsHintTextView = videoFpsHintTextView;
        this.videoResolutionDropdownList = videoResolutionDropdownList;
        this.videoResolutionDropdownListLayout = videoResolutionDropdownListLayout;
        this.videoResolutionHintTextView = videoResolutionHintTextView;
        this.videoSettingsHintTextView = videoSettingsHintTextView;
    }

    /**
     * Narrows ViewBinding's View return type to NestedScrollView, so callers get the scroll
     * container without a cast.
     */
    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }
}
