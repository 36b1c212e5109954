/*
 * Inflates fragment_feedback with no parent, casts its top view to ConstraintLayout and fetches
 * six views by id through required, which throws if any is absent. The private constructor keeps
 * them as final fields, so a binding only exists with every view present. The two Group fields let
 * the caller switch between the form and the thanks as whole blocks.
 */
package com.quatenia.studio;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The view binding of fragment_feedback: the form (message, user name), the thanks shown after
 * sending, the toolbar and the one action button.
 */
public final class FragmentFeedbackBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final Button feedbackActionButton;
    public final EditText feedbackMessageEditText;
    public final Toolbar feedbackToolBar;
    /**
     * A ConstraintLayout Group sets the visibility of every view it references, so one call shows
     * or hides the whole form.
     */
    public final Group sendFeedbackGroup;
    public final Group sendFeedbackSuccessGroup;
    public final TextView usernameTextView;

    private FragmentFeedbackBinding(ConstraintLayout rootView, Button feedbackActionButton,
            EditText feedbackMessageEditText, Toolbar feedbackToolBar, Group sendFeedbackGroup,
            Group sendFeedbackSuccessGroup, TextView usernameTextView) {
        this.rootView = rootView;
        this.feedbackActionButton = feedbackActionButton;
        this.feedbackMessageEditText = feedbackMessageEditText;
        this.feedbackToolBar = feedbackToolBar;
        this.sendFeedbackGroup = sendFeedbackGroup;
        this.sendFeedbackSuccessGroup = sendFeedbackSuccessGroup;
        this.usernameTextView = usernameTextView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Java evaluates the arguments left to right, so the first absent id in this list is the one
     * reported.
     */
    public static FragmentFeedbackBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.fragment_feedback, null, false);
        return new FragmentFeedbackBinding((ConstraintLayout) root,
                required(root, R.id.feedback_action_button),
                required(root, R.id.feedback_message_edit_text),
                required(root, R.id.feedback_tool_bar),
                required(root, R.id.send_feedback_group),
                required(root, R.id.send_feedback_success_group),
                required(root, R.id.username_text_view));
    }

    /**
     * T is inferred from the constructor parameter it feeds, so a view of another type under the
     * id passes here and fails with ClassCastException at the call.
     */
    private static <T extends View> T required(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
