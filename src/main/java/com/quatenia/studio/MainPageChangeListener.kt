package com.quatenia.studio

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.quatenia.studio.features.broadcast.camera.ui.activity.CameraActivityPage

class MainPageChangeListener(
    val owner: com.quatenia.studio.features.BroadcastOverlayHost
) : PageChangeListener() {
    /**
     * Read once at construction, so the pager must already hold a MainViewPagerAdapter when this
     * listener is created.
     */
    val adapter: MainViewPagerAdapter = (owner.binding.mainViewPager as ViewPager2).adapter as MainViewPagerAdapter

    override fun onPageSelected(page: Int) {
        with(owner) {
            val prevPage = visibilityState

            // The previous page is looked up, but gets no call
            adapter.pages[prevPage] as? MainPage

            // Notify current page on visibility
            (adapter.pages[page] as? MainPage)?.let { (it as CameraActivityPage).perform() }

            // The control panel is hidden only on page 0. INVISIBLE keeps its layout space, so the
            // pages don't shift.
            val shiftVisible = page != 0
            binding.controlPanel.visibility = if (shiftVisible) View.VISIBLE else View.INVISIBLE
            if (page == 2) com.quatenia.studio.features.BroadcastOverlayHost.pageController(owner).select(0)

            // Stored so the next call reads it as the previous page.
            visibilityState = page
        }
    }
}
