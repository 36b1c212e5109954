/*
 * Holds the settings dialog's views for as long as the dialog keeps it. The constructor stores
 * each view once in a public final field, so no field changes after construction, and the dialog
 * reads its views straight from these fields. It is a plain class, not a ViewBinding. It only
 * copies the getRoot convention, which returns the top scroll view.
 */
package com.quatenia.studio;

import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;

/**
 * View binding of fragment_broadcast_settings2, the broadcast settings dialog: the views the dialog
 * reads or listens to. BroadcastSettingsDialog looks them up and builds it.
 */
public final class BroadcastSettingsBinding2 {
    /**
     * The layout's top view, the same instance getRoot returns.
     */
    public final NestedScrollView root;
    public final FrameLayout aboutAppContainer;
    public final SwitchMaterial adaptiveBitrateSwitch;
    /**
     * Each of the five dropdowns (audio bitrate and source, video bitrate, fps and resolution) is
     * a MaterialAutoCompleteTextView, a text field that offers a list to pick from.
     */
    public final MaterialAutoCompleteTextView audioBitrateDropdown;
    public final MaterialAutoCompleteTextView audioSourceDropdown;
    public final SwitchMaterial backgroundInActivitySwitch;
    public final SwitchMaterial btMicEnabledSwitch;
    public final SwitchMaterial camsRatioSwitch;
    public final SwitchMaterial camsStabilizationSwitch;
    /**
     * One of the three FrameLayout containers, alongside aboutAppContainer and
     * writeToDevelopersContainer.
     */
    public final FrameLayout deleteAccountContainer;
    public final SwitchMaterial frontCamMirrorSwitch;
    public final SwitchMaterial fullscreenActivitySwitch;
    /**
     * imageUploadBtn and removePosterBtn are the binding's only two MaterialButtons, and
     * posterView is its only image view.
     */
    public final MaterialButton imageUploadBtn;
    public final ShapeableImageView posterView;
    public final SwitchMaterial promoIntegrationSwitch;
    public final MaterialButton removePosterBtn;
    public final SwitchMaterial screencastFloatingButtonEnabledSwitch;
    public final SwitchMaterial screencastWatermarkEnabledSwitch;
    public final SwitchMaterial showTimeInActiviySwitch;
    public final MaterialAutoCompleteTextView videoBitrateDropdown;
    public final MaterialAutoCompleteTextView videoFpsDropdown;
    public final MaterialAutoCompleteTextView videoResolutionDropdown;
    public final FrameLayout writeToDevelopersContainer;

    /**
     * The 22 views after root come in the same alphabetical order as the fields. Many share a
     * type: ten are SwitchMaterial, five are dropdowns and three are FrameLayouts. So two swapped
     * arguments of one type still compile and wire the wrong view to a field.
     */
    public BroadcastSettingsBinding2(
            NestedScrollView root,
            FrameLayout aboutAppContainer,
            SwitchMaterial adaptiveBitrateSwitch,
            MaterialAutoCompleteTextView audioBitrateDropdown,
            MaterialAutoCompleteTextView audioSourceDropdown,
            SwitchMaterial backgroundInActivitySwitch,
            SwitchMaterial btMicEnabledSwitch,
            SwitchMaterial camsRatioSwitch,
            SwitchMaterial camsStabilizationSwitch,
            FrameLayout deleteAccountContainer,
            SwitchMaterial frontCamMirrorSwitch,
            SwitchMaterial fullscreenActivitySwitch,
            MaterialButton imageUploadBtn,
            ShapeableImageView posterView,
            SwitchMaterial promoIntegrationSwitch,
            MaterialButton removePosterBtn,
            SwitchMaterial screencastFloatingButtonEnabledSwitch,
            SwitchMaterial screencastWatermarkEnabledSwitch,
            SwitchMaterial showTimeInActiviySwitch,
            MaterialAutoCompleteTextView videoBitrateDropdown,
            MaterialAutoCompleteTextView videoFpsDropdown,
            MaterialAutoCompleteTextView videoResolutionDropdown,
            FrameLayout writeToDevelopersContainer) {
        // Each argument is stored as given, with no null check, so a view that was not found shows
        // up only where its field is first used.
        this.root = root;
        this.aboutAppContainer = aboutAppContainer;
        this.adaptiveBitrateSwitch = adaptiveBitrateSwitch;
        this.audioBitrateDropdown = audioBitrateDropdown;
        this.audioSourceDropdown = audioSourceDropdown;
        this.backgroundInActivitySwitch = backgroundInActivitySwitch;
        this.btMicEnabledSwitch = btMicEnabledSwitch;
        this.camsRatioSwitch = camsRatioSwitch;
        this.camsStabilizationSwitch = camsStabilizationSwitch;
        this.deleteAccountContainer = deleteAccountContainer;
        this.frontCamMirrorSwitch = frontCamMirrorSwitch;
        this.fullscreenActivitySwitch = fullscreenActivitySwitch;
        this.imageUploadBtn = imageUploadBtn;
        this.posterView = posterView;
        this.promoIntegrationSwitch = promoIntegrationSwitch;
        this.removePosterBtn = removePosterBtn;
        this.screencastFloatingButtonEnabledSwitch = screencastFloatingButtonEnabledSwitch;
        this.screencastWatermarkEnabledSwitch = screencastWatermarkEnabledSwitch;
        this.showTimeInActiviySwitch = showTimeInActiviySwitch;
        this.videoBitrateDropdown = videoBitrateDropdown;
        this.videoFpsDropdown = videoFpsDropdown;
        this.videoResolutionDropdown = videoResolutionDropdown;
        this.writeToDevelopersContainer = writeToDevelopersContainer;
    }

    /**
     * Returns the same object as the public root field, so callers may use either.
     */
    public final NestedScrollView getRoot() {
        return this.root;
    }
}
