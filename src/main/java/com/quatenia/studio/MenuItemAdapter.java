/*
 * Adapter that lists a popup's menu items but hides the menu's expanded item. updateExcludedIndex
 * records that item's position; getCount drops it from the count and getItem shifts later
 * positions by one to skip it. notifyDataSetChanged recomputes the position before notifying, so
 * the hidden slot stays correct only if menu changes are followed by that call.
 */
package com.quatenia.studio;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public final class MenuItemAdapter extends BaseAdapter {

    public final MenuPopupHelper owner;
    /**
     * −1 means no item is hidden; otherwise this is the expanded item's index in menu.items.
     */
    public int excludedIndex = -1;

    public MenuItemAdapter(MenuPopupHelper owner) {
        this.owner = owner;
        updateExcludedIndex();
    }

    public final void updateExcludedIndex() {
        MenuBuilder menuBuilder = owner.menu;
        MenuItemImpl expandedItem = menuBuilder.expandedItem;
        if (expandedItem != null) {
            // Refreshes the items before scanning so the index matches the list that getItem and
            // getCount read.
            menuBuilder.ensureItemsCurrent();
            ArrayList items = menuBuilder.items;
            int size = items.size();
            for (int i = 0; i < size; i++) {
                // Compares by identity and stops at the first match; if none matches, the loop
                // ends and the index falls back to −1.
                if (((MenuItemImpl) items.get(i)) == expandedItem) {
                    this.excludedIndex = i;
                    return;
                }
            }
        }
        this.excludedIndex = -1;
    }

    @Override
    public final MenuItemImpl getItem(int position) {
        MenuPopupHelper owner = this.owner;
        MenuBuilder menuBuilder = owner.menu;
        menuBuilder.ensureItemsCurrent();

        ArrayList items = menuBuilder.items;
        owner.getClass();
        int i = this.excludedIndex;
        // With excludedIndex 2, positions 0 and 1 map to themselves while position 2 maps to item
        // 3, skipping the expanded one.
        if (i >= 0 && position >= i) {
            position++;
        }
        return (MenuItemImpl) items.get(position);
    }

    @Override
    public final int getCount() {
        MenuPopupHelper owner = this.owner;
        MenuBuilder menuBuilder = owner.menu;
        menuBuilder.ensureItemsCurrent();
        int size = menuBuilder.items.size();
        owner.getClass();
        // One fewer than the item count when an item is hidden; for example, 5 items with one
        // expanded gives 4.
        return this.excludedIndex < 0 ? size : size - 1;
    }

    @Override
    public final long getItemId(int position) {
        // The id is the adapter position, not an id taken from the menu item.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // Reuses the recycled view when given one, otherwise inflates a new row. The cast below
        // requires the row to be a MenuItemView.
        if (view == null) {
            view = owner.inflater.inflate(R.layout.abc_list_menu_item_layout, parent, false);
        }
        ((MenuItemView) view).setItemData(getItem(position));
        return view;
    }

    @Override
    public final void notifyDataSetChanged() {
        updateExcludedIndex();
        super.notifyDataSetChanged();
    }

}
