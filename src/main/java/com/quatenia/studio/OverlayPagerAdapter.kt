package com.quatenia.studio

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quatenia.studio.features.broadcast.camera.activity.UserActivityUiContainer2
import com.quatenia.studio.features.broadcast.camera.broadcast.BroadcastUiContainer2

/**
 * The overlay's three pages, one view each: the scene editor (0), the broadcast (1) and the
 * activity feed (2). Each page is made once, when the pager first asks for it, and kept in pages
 * by its position, so MainPageChangeListener can reach the page shown.
 */
class OverlayPagerAdapter : RecyclerView.Adapter<OverlayPagerAdapter.PageHolder>() {

    /** The pages made so far, by position; a position not yet made (or -1) has none. */
    val pages = HashMap<Int, View>()

    class PageHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = 3

    // One view type per page, so the pager never hands a page to another position.
    override fun getItemViewType(position: Int): Int = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val page = pages.getOrPut(viewType) {
            when (viewType) {
                0 -> SceneEditorLayout(parent.context, null)
                1 -> BroadcastUiContainer2(parent.context)
                else -> UserActivityUiContainer2(parent.context)
            }
        }
        // ViewPager2 requires pages that fill it.
        page.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return PageHolder(page)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) = Unit
}
