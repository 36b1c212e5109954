/*
 * Snap helper tied to a ViewPager2. findSnapView reads a value from the pager and then defers to
 * the center-snap lookup of its parent class.
 */
package com.quatenia.studio;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class ViewPagerHelper extends CenterSnapHelper {
    public final ViewPager2 pager;

    public ViewPagerHelper(ViewPager2 pager) {
        this.pager = pager;
    }

    @Override
    public final View findSnapView(RecyclerLayoutManager layoutManager) {
        Object layoutManager2 = this.pager.q.e;
        return super.findSnapView(layoutManager);
    }
}
