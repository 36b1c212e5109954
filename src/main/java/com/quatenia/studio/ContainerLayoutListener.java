/*
 * Defers handing a fragment holder to a ViewPager2 adapter until its FrameLayout container has a
 * parent. The listener is registered for layout changes on that container.
 */
package com.quatenia.studio;

import android.view.View;
import android.widget.FrameLayout;

public final class ContainerLayoutListener implements View.OnLayoutChangeListener
{
    public final androidx.viewpager2.adapter.a adapter;
    public final FrameLayout container;
    public final FragmentHolder fragment;
    
    public ContainerLayoutListener(final androidx.viewpager2.adapter.a adapter, final FrameLayout container, final FragmentHolder fragment) {
        this.adapter = adapter;
        this.container = container;
        this.fragment = fragment;
    }
    
    // Waits until the container is attached to a parent, then hands the fragment to the adapter once.
    @Override
    public final void onLayoutChange(final View view, final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final int n8) {
        if (this.container.getParent() != null) {
            // Unregistering before the hand-off means it happens on one layout pass only, because
            // later layout changes no longer reach this listener.
            this.container.removeOnLayoutChangeListener(this);
            this.adapter.o(this.fragment);
        }
    }
}
