/*
 * Inflates the widget editor layout without a parent and checks that its image view, message text
 * and title text all exist. If they do, it returns a binding around the root ConstraintLayout;
 * otherwise it throws a NullPointerException naming the first missing view.
 */
package com.quatenia.studio;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WidgetEditorBinder extends NavigationFragment<ConstraintRootBinding> {
    @Override
    public final ViewBinding createBinding() {
        // Starts as the image view id, so if the first lookup fails this id is the one reported.
        int missingId = R.id.logo_scene_editor_image_view;
        View viewInflate = getLayoutInflater().inflate(R.layout.fragment_widget_editor, null, false);
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(viewInflate, R.id.logo_scene_editor_image_view);
        if (imageView != null) {
            TextView textView = (TextView) ViewBindings.findChildViewById(viewInflate, R.id.scene_editor_message_text_view);
            if (textView != null) {
                TextView titleTextView = (TextView) ViewBindings.findChildViewById(viewInflate, R.id.scene_editor_title_text_view);
                if (titleTextView != null) {
                    // Only the root layout and the value 1 are passed in; the found child views
                    // are used only as presence checks.
                    return new ConstraintRootBinding((ConstraintLayout) viewInflate, 1);
                }
                missingId = R.id.scene_editor_title_text_view;
            } else {
                missingId = R.id.scene_editor_message_text_view;
            }
        }
        // Resolves the missing id to its full resource name so the exception message identifies
        // the view.
        String resourceName = viewInflate.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
