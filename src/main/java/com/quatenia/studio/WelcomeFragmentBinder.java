/*
 * Inflates the welcome layout and checks that its logo image and its message and title text views
 * exist before building the root binding. The id variable moves forward with each check, so a
 * missing view causes a NullPointerException naming the first id that was not found; for example,
 * a layout that has the logo and message but no title reports scene_editor_title_text_view.
 */
package com.quatenia.studio;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WelcomeFragmentBinder extends NavigationFragment<ConstraintRootBinding> {
    @Override
    public final ViewBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.fragment_welcome, null, false);
        int id = R.id.logo_scene_editor_image_view;
        if ((ImageView) ViewBindings.findChildViewById(view, R.id.logo_scene_editor_image_view) != null) {
            id = R.id.scene_editor_message_text_view;
            if ((TextView) ViewBindings.findChildViewById(view, R.id.scene_editor_message_text_view) != null) {
                id = R.id.scene_editor_title_text_view;
                if ((TextView) ViewBindings.findChildViewById(view, R.id.scene_editor_title_text_view) != null) {
                    return new ConstraintRootBinding((ConstraintLayout) view, 1);
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
