package com.quatenia.studio

import android.view.View
import android.widget.AdapterView
import com.quatenia.studio.features.broadcast.StartBroadcastMenuNew

/**
 * A category picked in the start menu's category field (the category role, kind 5, of the Java
 * SettingsItemClickListener): the rows are the menu's categories in order.
 */
class CategoryItemClickListener(private val menu: StartBroadcastMenuNew) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        menu.selectedCategory = menu.categories[position]
    }
}
