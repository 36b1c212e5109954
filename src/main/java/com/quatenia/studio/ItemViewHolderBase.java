/*
 * RecyclerView view holder base whose subclasses bind a WidgetMenuItemView; the constructor only
 * forwards the item view.
 */
package com.quatenia.studio;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quatenia.studio.features.editor.widgetsdialog.WidgetMenuItemView;

public abstract class ItemViewHolderBase extends RecyclerView.ViewHolder {
    public abstract void bind(WidgetMenuItemView provider);

    public ItemViewHolderBase(View view) {
        super(view);
    }
}
