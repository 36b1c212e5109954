package com.quatenia.studio;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * An onboarding page: fragment_allow_permissions, a picture with a title and a message.
 */
public final class AllowPermissionsFragment extends NavigationFragment<ConstraintRootBinding> {
    @Override
    public final ViewBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.fragment_allow_permissions, null, false);
        // id always holds the view being checked, so the exception names the first missing view.
        int id = R.id.logo_allow_permissions_image_view;
        if ((ImageView) ViewBindings.findChildViewById(view, id) != null) {
            id = R.id.allow_permissions_title_text_view;
            if ((TextView) ViewBindings.findChildViewById(view, id) != null) {
                id = R.id.allow_permissions_message_text_view;
                if ((TextView) ViewBindings.findChildViewById(view, id) != null) {
                    return new ConstraintRootBinding((ConstraintLayout) view, 1);
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
