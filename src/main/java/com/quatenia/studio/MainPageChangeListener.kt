package com.quatenia.studio

import android.view.View
import androidx.viewpager2.widget.ViewPager2

class MainPageChangeListener(
    val owner: com.quatenia.studio.features.BroadcastOverlayHost
) : ViewPager2.OnPageChangeCallback() {
    /**
     * Read once at construction, so the pager must already hold an OverlayPagerAdapter when this
     * listener is created.
     */
    val adapter: OverlayPagerAdapter = owner.binding.pager.adapter as OverlayPagerAdapter

    override fun onPageSelected(page: Int) {
        with(owner) {
            val prevPage = visibilityState

            // The previous page is looked up, but gets no call
            adapter.pages[prevPage] as? SelectableTab

            // Notify current page on visibility
            (adapter.pages[page] as? SelectableTab)?.onTabSelected()

            // The control panel is hidden only on page 0. INVISIBLE keeps its layout space, so the
            // pages don't shift.
            val shiftVisible = page != 0
            binding.controlPanel.visibility = if (shiftVisible) View.VISIBLE else View.INVISIBLE
            // Opening the activity page clears the activity counter on the control panel.
            if (page == 2) binding.controlPanel.setActivityCount(0)

            // Stored so the next call reads it as the previous page.
            visibilityState = page
        }
    }
}
