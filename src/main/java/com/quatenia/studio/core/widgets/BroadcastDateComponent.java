/*
 * Text field that shows and holds a broadcast date. The date starts at construction time,
 * formatted as day.month.year, hour:minute. Clicks go to BroadcastDateClickListener, which is
 * given this view.
 */
package com.quatenia.studio.core.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.quatenia.studio.BroadcastDateClickListener;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class BroadcastDateComponent extends MaterialAutoCompleteTextView {

    public final SimpleDateFormat dateFormat;
    public Date selectedDate;

    public BroadcastDateComponent(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        dateFormat = new SimpleDateFormat("dd.MM.yyyy, HH:mm");

        selectedDate = new Date();
        setText(dateFormat.format(selectedDate));

        setOnClickListener(new BroadcastDateClickListener(context, this));
    }

    /**
     * Reads selectedDate in epoch milliseconds; the shown text is never parsed back.
     */
    public final long getBroadcastDateMs() {
        return selectedDate.getTime();
    }

}
