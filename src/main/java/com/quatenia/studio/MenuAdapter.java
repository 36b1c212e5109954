/*
 * List adapter for a menu popup that hides the menu's expanded item. syncSelection finds that
 * item's position, getItem skips over it and getCount leaves it out. getView inflates or reuses a
 * row, sets its group divider and binds the item. notifyDataSetChanged syncs the selection again
 * before refreshing, so positions stay consistent.
 */
package com.quatenia.studio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;

import java.util.ArrayList;

public final class MenuAdapter extends BaseAdapter {
    public final MenuBuilder menu;
    public final LayoutInflater inflater;
    /**
     * Chooses the item source: true uses the non-action items; false uses all visible items.
     */
    public final boolean showHeader;
    public final int itemLayout;
    /**
     * Position of the expanded item among the non-action items, or -1 when there is none.
     */
    public int selectedIndex = -1;
    public boolean forceShowIcon;

    public MenuAdapter(MenuBuilder menuBuilder, LayoutInflater layoutInflater, boolean showHeader, int itemLayout) {
        this.showHeader = showHeader;
        inflater = layoutInflater;
        menu = menuBuilder;
        this.itemLayout = itemLayout;
        syncSelection();
    }

    public final void syncSelection() {
        MenuBuilder builder = menu;
        MenuItemImpl current = builder.expandedItem;
        if (current != null) {
            // flagActionItems runs first so that the non-action list is current before it is
            // searched.
            builder.flagActionItems();
            ArrayList items = builder.nonActionItems;
            int count = items.size();
            for (int i = 0; i < count; i++) {
                MenuItemImpl item = (MenuItemImpl) items.get(i);
                if (item == current) {
                    selectedIndex = i;
                    return;
                }
            }
        }
        // Reached when nothing is expanded or the expanded item is not in the list.
        selectedIndex = -1;
    }

    @Override
    public final MenuItemImpl getItem(int position) {
        MenuBuilder builder = menu;
        ArrayList visibleItems;
        if (showHeader) {
            builder.flagActionItems();
            visibleItems = builder.nonActionItems;
        } else {
            visibleItems = builder.getVisibleItems();
        }
        int selected = selectedIndex;
        // The selected item is skipped in the list.
        if (selected >= 0 && position >= selected) {
            // Example: items [A, B, C] with B selected at 1; position 0 gives A and position 1
            // maps to 2, giving C.
            position++;
        }
        return (MenuItemImpl) visibleItems.get(position);
    }

    @Override
    public final int getCount() {
        MenuBuilder builder = menu;
        ArrayList visibleItems;
        if (showHeader) {
            builder.flagActionItems();
            visibleItems = builder.nonActionItems;
        } else {
            visibleItems = builder.getVisibleItems();
        }
        int selected = selectedIndex;
        // One less than the source size when an item is hidden, matching the skip in getItem.
        return selected < 0 ? visibleItems.size() : visibleItems.size() - 1;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(itemLayout, parent, false);
        }
        MenuItemImpl item = getItem(position);
        int groupId = item.groupId;
        int previousGroupId = groupId;
        // The first row is compared with itself, so it never gets a divider.
        if (position - 1 >= 0) {
            previousGroupId = getItem(position - 1).groupId;
        }
        ListMenuItemView listItemView = (ListMenuItemView) view;
        // A divider shows only when the menu allows it and this row starts a new group.
        listItemView.setGroupDividerEnabled(menu.isGroupDividerEnabled() && groupId != previousGroupId);
        MenuItemView menuItemView = (MenuItemView) view;
        if (forceShowIcon) {
            listItemView.setForceShowIcon(true);
        }
        menuItemView.initialize(getItem(position));
        return view;
    }

    @Override
    public final void notifyDataSetChanged() {
        // The selection must be refreshed before super tells the list to requery the count and
        // items.
        syncSelection();
        super.notifyDataSetChanged();
    }
}
