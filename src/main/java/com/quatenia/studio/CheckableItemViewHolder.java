/*
 * Holds one scheduled-broadcast row: the radio button, title, date and more button are found by id
 * once in the constructor and kept together with the owning adapter.
 */
package com.quatenia.studio;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

public final class CheckableItemViewHolder extends ItemViewHolder {
    public final ScheduledBroadcastAdapter adapter;
    public final RadioButton checkbox;
    public final TextView title;
    public final TextView date;
    public final ImageButton moreButton;

    public CheckableItemViewHolder(ScheduledBroadcastAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        // A view missing from the layout leaves the matching field null, because findViewById
        // returns null in that case.
        this.checkbox = (RadioButton) view.findViewById(R.id.checkbox);
        this.title = (TextView) view.findViewById(R.id.title);
        this.date = (TextView) view.findViewById(R.id.date);
        this.moreButton = (ImageButton) view.findViewById(R.id.moreBtn);
    }
}
