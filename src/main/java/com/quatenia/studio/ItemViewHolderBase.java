package com.quatenia.studio;

import android.view.View;

public abstract class ItemViewHolderBase extends ItemViewHolder {
    /**
     * Subclasses fill the held view from the given menu item.
     */
    public abstract void bind(MenuItem2 provider);

    public ItemViewHolderBase(View view) {
        super(view);
    }
}
