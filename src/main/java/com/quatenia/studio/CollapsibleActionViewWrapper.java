/*
 * Puts a view that implements CollapsibleActionView inside a FrameLayout so it can act as an
 * ExpandableItem, forwarding expand and collapse to that view.
 */
package com.quatenia.studio;

import android.view.CollapsibleActionView;
import android.view.View;
import android.widget.FrameLayout;

public final class CollapsibleActionViewWrapper extends FrameLayout implements ExpandableItem {
    public final CollapsibleActionView actionView;

    public CollapsibleActionViewWrapper(View view) {
        super(view.getContext());
        // A view that does not implement CollapsibleActionView makes this cast throw
        // ClassCastException before the view is added.
        this.actionView = (CollapsibleActionView) view;
        addView(view);
    }

    @Override
    public final void onExpand() {
        this.actionView.onActionViewExpanded();
    }

    @Override
    public final void onCollapse() {
        this.actionView.onActionViewCollapsed();
    }
}
