package com.quatenia.studio;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of the profile's donations list (donate_item_layout): the donor's name, the amount with
 * its currency and the time.
 */
public final class DonateViewHolder extends RecyclerView.ViewHolder {
    public final DonatesAdapter adapter;
    public final TextView nameView;
    public final TextView amountView;
    public final TextView dateView;

    public DonateViewHolder(DonatesAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.nameView = view.findViewById(R.id.donateName);
        this.amountView = view.findViewById(R.id.donateAmount);
        this.dateView = view.findViewById(R.id.donateDate);
    }
}
