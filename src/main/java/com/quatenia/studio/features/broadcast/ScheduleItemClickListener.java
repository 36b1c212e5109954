/*
 * On a row click, stores the row's position as the adapter's selection. If that position lies
 * inside the dialog's item list, it redraws the old and new rows and reports the position to the
 * adapter's listener.
 */
package com.quatenia.studio.features.broadcast;

import android.view.View;

import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.KProperty;
import com.quatenia.studio.ScheduledBroadcastAdapter;

public final class ScheduleItemClickListener implements View.OnClickListener {

    public final ScheduledBroadcastAdapter owner;

    public final int position;

    public ScheduleItemClickListener(ScheduledBroadcastAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ScheduledBroadcastAdapter this_ = owner;
        Intrinsics.checkNotNullParameter(this_, "this$0");

        KProperty property = ScheduledBroadcastAdapter.selectedPositionProperties[0];

        int position = this.position;
        Integer value = position;

        Intrinsics.checkNotNullParameter(property, "property");

        // The old selection is read before the write so that its row can be redrawn as unselected.
        Number oldValue = (Integer)this_.selectionState.value;

        this_.selectionState.value = value;

        int old = ((Number)oldValue).intValue();

        // An out-of-range position is still stored but redraws nothing. Example: with 3 items,
        // position 3 is saved and no row changes.
        if (position >= 0 && position < ((ScheduledListDialog)this_.selectionState.view).items.size()) {
            ScheduledBroadcastAdapter adapter = (ScheduledBroadcastAdapter)this_.selectionState.progress;

            adapter.observable.notifyItemRangeChanged(old, 1);

            adapter.observable.notifyItemRangeChanged(position, 1);

            ((ScheduledListDialog$onCreate$adapter$1)adapter.listener).invoke(value);
        }

    }
}
