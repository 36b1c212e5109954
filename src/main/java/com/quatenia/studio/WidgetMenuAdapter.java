/*
 * RecyclerView adapter for the widget menu. Each item's ViewTypeId ordinal is its view type, and
 * onCreateViewHolder maps that back to the enum to choose a header or widget row. Binding hands
 * the item at that position to the holder, and widget rows get the adapter itself, so they can
 * reach the dialog, inflater and callback fields.
 */
package com.quatenia.studio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quatenia.studio.features.editor.WigdetsMenuDialog;
import com.quatenia.studio.features.editor.widgetsdialog.WidgetMenuItemView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class WidgetMenuAdapter extends RecyclerView.Adapter<ItemViewHolderBase> {
    public final WigdetsMenuDialog dialog;
    /**
     * Elements are cast to WidgetMenuItemView wherever they are read, so every entry must be one.
     */
    public final List items;
    public final LayoutInflater inflater;
    public final Function1<? super EditableWidget, Unit> callback;

    public WidgetMenuAdapter(WigdetsMenuDialog dialog, List items, LayoutInflater inflater, Function1<? super EditableWidget, Unit> callback) {
        this.dialog = dialog;
        this.items = items;
        this.inflater = inflater;
        this.callback = callback;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int i) {
        WidgetMenuItemView.ViewTypeId viewType = ((WidgetMenuItemView) this.items.get(i)).getViewTypeId();
        // The ordinal becomes the view type and is turned back through values() in
        // onCreateViewHolder, so both sides always agree on the enum order.
        return viewType.ordinal();
    }

    @Override
    public final void onBindViewHolder(ItemViewHolderBase holder, int i) {
        holder.bind((WidgetMenuItemView) this.items.get(i));
    }

    @Override
    public final ItemViewHolderBase onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        ItemViewHolderBase holder;
        // Header gets the header layout, and every other type falls through to the widget item
        // layout.
        switch (WidgetMenuItemView.ViewTypeId.values()[i]) {
            case Header:
                // attachToRoot is false because RecyclerView attaches the row itself.
                View inflate = this.inflater.inflate(R.layout.item_widget_header, viewGroup, false);
                Intrinsics.checkNotNullExpressionValue(inflate, "inflater.inflate(\n      …  false\n                )");
                holder = new WidgetHeaderViewHolder(inflate);
                break;
            default:
                View inflate2 = this.inflater.inflate(R.layout.item_widget, viewGroup, false);
                Intrinsics.checkNotNullExpressionValue(inflate2, "inflater.inflate(R.layou…em_widget, parent, false)");
                holder = new WidgetItemViewHolder(this, inflate2);
                break;
        }
        return holder;
    }
}
