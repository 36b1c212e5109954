package com.quatenia.studio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quatenia.studio.features.editor.WidgetsMenuDialog;
import com.quatenia.studio.features.editor.widgetsdialog.WidgetMenuItemView$ViewTypeId;

import java.util.ArrayList;

public final class WidgetMenuAdapter extends ListAdapterBase {
    public final WidgetsMenuDialog dialog;
    public final ArrayList items;
    public final LayoutInflater inflater;
    public final Uj callback;

    public WidgetMenuAdapter(WidgetsMenuDialog dialog, ArrayList items, LayoutInflater inflater, Uj callback) {
        this.dialog = dialog;
        this.items = items;
        this.inflater = inflater;
        this.callback = callback;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * The view type is the enum ordinal, so reordering WidgetMenuItemView$ViewTypeId changes every
     * type value.
     */
    @Override
    public final int getItemViewType(int i) {
        WidgetMenuItemView$ViewTypeId viewType = ((MenuItem2) this.items.get(i)).viewType;
        return viewType.ordinal();
    }

    @Override
    public final void onBindViewHolder(ItemViewHolder holder, int i) {
        ((ItemViewHolderBase) holder).bind((MenuItem2) this.items.get(i));
    }

    @Override
    public final ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Fo.p(viewGroup, "parent");
        ItemViewHolderBase holder;
        // This maps the ordinal back through values(), so i must be a valid ordinal or indexing
        // throws. Mapped case 1 inflates a header, and every other type inflates a widget item.
        switch (pM.$SwitchMap$com$quatenia$studio$features$editor$widgetsdialog$WidgetMenuItemView$ViewTypeId[WidgetMenuItemView$ViewTypeId.values()[i].ordinal()]) {
            case 1:
                View inflate = this.inflater.inflate(R.layout.item_widget_header, viewGroup, false);
                Fo.o(inflate, "inflater.inflate(\n      …  false\n                )");
                holder = new WidgetHeaderViewHolder(inflate);
                break;
            default:
                View inflate2 = this.inflater.inflate(R.layout.item_widget, viewGroup, false);
                Fo.o(inflate2, "inflater.inflate(R.layou…em_widget, parent, false)");
                // Item holders get this adapter; header holders get only the view.
                holder = new WidgetItemViewHolder(this, inflate2);
                break;
        }
        return holder;
    }
}
