/*
 * Builds the fragment's binding by inflating fragment_tell_everyone without a parent. It checks
 * that the logo image and the message and title text views exist, then wraps the root
 * ConstraintLayout in a ConstraintRootBinding. The checks run in that order, so the first missing
 * view is the one named in the exception.
 */
package com.quatenia.studio;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

public final class TellEveryoneBindingFactory extends NavigationFragment<ConstraintRootBinding> {

    @Override
    public final ConstraintRootBinding createBinding() {
        View inflatedView = getLayoutInflater().inflate(R.layout.fragment_tell_everyone, null, false);

        ImageView logoImageView = (ImageView) ViewBindings.findChildViewById(inflatedView, R.id.logo_tell_everyone_image_view);
        if (logoImageView == null) {
            errNotComplete(inflatedView, R.id.logo_tell_everyone_image_view);
        }

        TextView tellEveryoneMessageTextView = (TextView) ViewBindings.findChildViewById(inflatedView, R.id.tell_everyone_message_text_view);
        if (tellEveryoneMessageTextView == null) {
            errNotComplete(inflatedView, R.id.tell_everyone_message_text_view);
        }

        TextView tellEveryoneTitleTextView = (TextView) ViewBindings.findChildViewById(inflatedView, R.id.tell_everyone_title_text_view);
        if (tellEveryoneTitleTextView == null) {
            errNotComplete(inflatedView, R.id.tell_everyone_title_text_view);
        }

        // The layout's root must be a ConstraintLayout, or this cast throws.
        return new ConstraintRootBinding((ConstraintLayout) inflatedView, 1);
    }

    /**
     * Always throws, naming the ID through getResourceName, so a failed lookup never reaches the
     * next check.
     */
    private void errNotComplete(View inflatedView, int id) {
        String resourceName = inflatedView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
