/*
 * Adapts a platform ActionProvider to the menu's BaseActionProvider by forwarding visibility
 * queries and action-view creation to the wrapped provider. Once setCallback has stored a
 * controller, each visibility change from the provider marks the owning MenuBuilder's visible
 * items stale and calls onItemsChanged on it. Before setCallback, the callback is null and
 * visibility events are ignored.
 */
package com.quatenia.studio;

import android.view.ActionProvider;
import android.view.View;

public final class ActionProviderWrapper extends BaseActionProvider implements ActionProvider.VisibilityListener {
    public final ActionProvider provider;
    public EditorController callback;
    public final MenuWrapper wrapper;

    public ActionProviderWrapper(MenuWrapper wrapper, ActionProvider provider) {
        this.wrapper = wrapper;
        this.provider = provider;
    }

    @Override
    public final boolean isItemVisible() {
        return this.provider.isVisible();
    }

    @Override
    public final boolean overridesItemVisibility() {
        return this.provider.overridesItemVisibility();
    }

    @Override
    public final View createActionView(MenuItemImpl menuItem) {
        return this.provider.onCreateActionView(menuItem);
    }

    @Override
    public final void setCallback(EditorController editorController) {
        this.callback = editorController;
        // The controller is stored before this object registers as the visibility listener, so a
        // change reported after registration already finds a callback to act on.
        this.provider.setVisibilityListener(this);
    }

    @Override
    public final void onActionProviderVisibilityChanged(boolean isVisible) {
        EditorController editorController = this.callback;
        if (editorController != null) {
            MenuItemImpl menuItemImpl = (MenuItemImpl) editorController.item;
            MenuBuilder menuBuilder = menuItemImpl.mMenu;
            menuBuilder.mIsVisibleItemsStale = true;
            menuBuilder.onItemsChanged(true);
        }
    }
}
