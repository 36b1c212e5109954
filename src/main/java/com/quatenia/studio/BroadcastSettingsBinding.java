/*
 * View binding for the start-broadcast menu layout. inflate inflates the layout without a parent,
 * looks up 27 child views by ID through required, and passes them with the NestedScrollView root
 * to the constructor, which stores each in a final field. Any missing ID stops the whole binding
 * with a NullPointerException naming the resource, so every field is non-null once inflate
 * returns.
 */
package com.quatenia.studio;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatenia.studio.core.widgets.BadgeView;
import com.quatenia.studio.core.widgets.BroadcastDateComponent;
import com.quatenia.studio.core.widgets.BroadcastDescriptionComponent;
import com.quatenia.studio.core.widgets.BroadcastTextFieldComponent;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

public final class BroadcastSettingsBinding implements ViewBinding {
    public final BadgeView badgeView;
    /**
     * Holds the view with ID user_name_text_view.
     */
    public final MaterialTextView captionText;
    /**
     * Holds the view with ID category_dropdown_list.
     */
    public final MaterialAutoCompleteTextView categoryInput;
    public final TextInputLayout categoryLayout;
    public final MaterialButton cancelButton;
    public final BroadcastDateComponent dateComponent;
    public final TextInputLayout dateLayout;
    public final BroadcastDescriptionComponent descriptionComponent;
    /**
     * Holds the view with ID for_children_switch.
     */
    public final SwitchMaterial enableSwitch;
    /**
     * Holds the view with ID thumbnail_frame.
     */
    public final FrameLayout frame;
    /**
     * Holds the view with ID platform_icon_image_view.
     */
    public final AppCompatImageView iconImage;
    public final MaterialButton saveButton;
    /**
     * Holds the view with ID platform_name_text_view.
     */
    public final MaterialTextView subtitleText;
    /**
     * Holds the view with ID title_text_input_edit_text.
     */
    public final BroadcastTextFieldComponent textFieldComponent;
    /**
     * Holds the view with ID start_broadcast_title_text_view.
     */
    public final MaterialTextView titleText;
    /**
     * Holds the view with ID creation_switch.
     */
    public final SwitchMaterial reminderSwitch;
    /**
     * Holds the view with ID schedule_switch.
     */
    public final SwitchMaterial repeatSwitch;
    public final NestedScrollView root;
    /**
     * Holds the view with ID schedule_hint_text_view.
     */
    public final MaterialTextView hintText;
    public final TextInputLayout titleLayout;
    /**
     * Holds the view with ID save_video_switch.
     */
    public final SwitchMaterial shareSwitch;
    /**
     * Holds the view with ID scheduled_start_button.
     */
    public final MaterialButton startButton;
    /**
     * Holds the view with ID start_button.
     */
    public final MaterialButton stopButton;
    /**
     * Holds the view with ID thumbnail_image_view.
     */
    public final ShapeableImageView avatarImage;
    /**
     * Holds the view with ID mode_dropdown_list.
     */
    public final MaterialAutoCompleteTextView commentInput;
    /**
     * Holds the view with ID mode_dropdown_list_layout.
     */
    public final TextInputLayout commentLayout;
    /**
     * Holds the view with ID low_latency_switch.
     */
    public final SwitchMaterial notifySwitch;
    /**
     * Holds the view with ID thumbnail_layout.
     */
    public final ConstraintLayout contentLayout;

    /**
     * Arguments are assigned by position, so their order must match the ID order in inflate.
     * Several parameters share a type (five switches, four text input layouts, four buttons, four
     * text views), so swapping two of them still compiles.
     */
    public BroadcastSettingsBinding(
            NestedScrollView nestedScrollView,
            MaterialTextView materialTextView,
            SwitchMaterial switchMaterial,
            BroadcastDateComponent broadcastDateComponent,
            TextInputLayout textInputLayout,
            BroadcastDescriptionComponent broadcastDescriptionComponent,
            MaterialButton materialButton,
            SwitchMaterial switchMaterial2,
            AppCompatImageView appCompatImageView,
            MaterialTextView captionTextView,
            MaterialTextView subtitleTextView,
            MaterialTextView materialTextView4,
            FrameLayout frameLayout,
            ConstraintLayout constraintLayout,
            ShapeableImageView shapeableImageView,
            MaterialAutoCompleteTextView materialAutoCompleteTextView,
            TextInputLayout textInputLayout2,
            MaterialButton materialButton2,
            SwitchMaterial switchMaterial3,
            SwitchMaterial switchMaterial4,
            BadgeView badgeView,
            MaterialButton startButton,
            MaterialButton stopButton,
            BroadcastTextFieldComponent broadcastTextFieldComponent,
            TextInputLayout textInputLayout3,
            SwitchMaterial switchMaterial5,
            TextInputLayout textInputLayout4,
            MaterialAutoCompleteTextView materialAutoCompleteTextView2) {
        this.root = nestedScrollView;
        this.titleText = materialTextView;
        this.enableSwitch = switchMaterial;
        this.dateComponent = broadcastDateComponent;
        this.dateLayout = textInputLayout;
        this.descriptionComponent = broadcastDescriptionComponent;
        this.saveButton = materialButton;
        this.notifySwitch = switchMaterial2;
        this.iconImage = appCompatImageView;
        this.captionText = captionTextView;
        this.subtitleText = subtitleTextView;
        this.hintText = materialTextView4;
        this.frame = frameLayout;
        this.contentLayout = constraintLayout;
        this.avatarImage = shapeableImageView;
        this.categoryInput = materialAutoCompleteTextView;
        this.categoryLayout = textInputLayout2;
        this.cancelButton = materialButton2;
        this.shareSwitch = switchMaterial3;
        this.repeatSwitch = switchMaterial4;
        this.badgeView = badgeView;
        this.startButton = startButton;
        this.stopButton = stopButton;
        this.textFieldComponent = broadcastTextFieldComponent;
        this.titleLayout = textInputLayout3;
        this.reminderSwitch = switchMaterial5;
        this.commentLayout = textInputLayout4;
        this.commentInput = materialAutoCompleteTextView2;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }

    /**
     * Inflates view_menu_start_broadcast and binds its views in the constructor's argument order.
     */
    public static BroadcastSettingsBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false leaves the root's layout_ attributes unapplied
        // here; whoever adds getRoot() to a container supplies the layout params.
        View root = inflater.inflate(R.layout.view_menu_start_broadcast, null, false);
        // The layout's root must be a NestedScrollView, or this cast throws ClassCastException.
        return new BroadcastSettingsBinding((NestedScrollView) root,
                required(root, R.id.start_broadcast_title_text_view),
                required(root, R.id.for_children_switch),
                required(root, R.id.date_component),
                required(root, R.id.date_layout),
                required(root, R.id.description_component),
                required(root, R.id.save_button),
                required(root, R.id.low_latency_switch),
                required(root, R.id.platform_icon_image_view),
                required(root, R.id.user_name_text_view),
                required(root, R.id.platform_name_text_view),
                required(root, R.id.schedule_hint_text_view),
                required(root, R.id.thumbnail_frame),
                required(root, R.id.thumbnail_layout),
                required(root, R.id.thumbnail_image_view),
                required(root, R.id.category_dropdown_list),
                required(root, R.id.category_dropdown_list_layout),
                required(root, R.id.cancel_button),
                required(root, R.id.save_video_switch),
                required(root, R.id.schedule_switch),
                required(root, R.id.upcoming_badge_view),
                required(root, R.id.scheduled_start_button),
                required(root, R.id.start_button),
                required(root, R.id.title_text_input_edit_text),
                required(root, R.id.title_text_input_layout),
                required(root, R.id.creation_switch),
                required(root, R.id.mode_dropdown_list_layout),
                required(root, R.id.mode_dropdown_list));
    }

    /**
     * T is inferred from the matching constructor parameter, so a view of the wrong class fails
     * with ClassCastException at the call site rather than here.
     */
    private static <T extends View> T required(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
