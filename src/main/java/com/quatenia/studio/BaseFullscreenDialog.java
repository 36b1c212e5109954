/*
 * Builds a full-screen dialog shell. The constructor inflates a layout, requires its app bar,
 * content frame and toolbar, and keeps them in binding, which every later method reads.
 * setContentView places the caller's view in that frame under the toolbar, and updateMode picks
 * the toolbar's done or close action. onStart fills the screen, with the width capped in
 * landscape. Attach and detach register and unregister the dialog with DialogRegistry.
 */
package com.quatenia.studio;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.da.core_ui.FullscreenDialog$Mode;
import com.google.android.material.appbar.AppBarLayout;

public abstract class BaseFullscreenDialog extends ConnectorBinder {

    public final ChatViewBinding binding;

    public BaseFullscreenDialog(boolean tip, Context context) {
        super(context, R.style.FullscreenDialogTheme);
        View view = this.getLayoutInflater().inflate(R.layout.fullscreen_container_dialog, null, false);
        // Tracks which required child is being looked up, for the error message below.
        int missingId = R.id.app_bar;
        // The lookups run in the order app bar, container, toolbar, and missingId moves to the
        // next ID just before each lookup, so the thrown message names the first child not found.
        if ((AppBarLayout) ViewBindingUtils.findChildViewById(view, R.id.app_bar) != null) {
            missingId = R.id.container;
            FrameLayout container = (FrameLayout) ViewBindingUtils.findChildViewById(view, R.id.container);
            if (container != null) {
                missingId = R.id.tool_bar;
                Toolbar toolbar = (Toolbar) ViewBindingUtils.findChildViewById(view, R.id.tool_bar);
                if (toolbar != null) {
                    this.binding = new ChatViewBinding((ConstraintLayout) view, container, toolbar, 10);
                    if (tip) {
                        Window window = this.getWindow();
                        if (window != null) {
                            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                        }
                    }
                    this.updateMode(FullscreenDialog$Mode.Done);
                    return;
                }
            }
        }
        // Reached only when a lookup returned null; with the app bar and container present but no
        // toolbar, the message ends with the resource name of R.id.tool_bar.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Shows exactly one item: Done shows action_done and any other mode shows action_close; both
     * items must exist in the menu, since findItem returns null otherwise.
     */
    public final void updateMode(FullscreenDialog$Mode mode) {
        ((Toolbar) this.binding.toolbar).getMenu().findItem(R.id.action_done).setVisible(mode == FullscreenDialog$Mode.Done);
        ((Toolbar) this.binding.toolbar).getMenu().findItem(R.id.action_close).setVisible(mode != FullscreenDialog$Mode.Done);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        DialogRegistry.register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DialogRegistry.unregister(this);
    }

    @Override
    public final void onStart() {
        super.onStart();
        Window window = this.getWindow();
        if (window != null) {
            window.setLayout(-1, -1);
        }
        Window window2 = this.getWindow();
        if (window2 != null) {
            WindowManager.LayoutParams layoutParams = window2.getAttributes();

            if (layoutParams != null) {
                DisplayMetrics metrics = this.getContext().getResources().getDisplayMetrics();
                // In landscape, keep the dialog no wider than the screen height.
                if (metrics.widthPixels > metrics.heightPixels) {
                    Window window3 = this.getWindow();
                    if (window3 != null) {
                        // On a 2400 by 1080 display the width becomes 1080, while the height keeps
                        // the value read back after the full-screen layout above.
                        window3.setLayout(metrics.heightPixels, layoutParams.height);
                    }
                }
            }
        }
    }

    public final void setToolbarTitle(String value) {
        ((Toolbar) this.binding.toolbar).setTitle(value);
    }

    /**
     * Clears the title, so setToolbarTitle must follow this call to stick; each call adds another
     * child to the container, since nothing is removed first.
     */
    @Override
    public final void setContentView(View view) {
        ((Toolbar) this.binding.toolbar).setTitle("");
        ((Toolbar) this.binding.toolbar).setOnMenuItemClickListener(new MultiActionListener(this, 3));
        ((FrameLayout) this.binding.container).addView(view);
        super.setContentView((ConstraintLayout) this.binding.root);
    }
}
