/*
 * Relays every text and span callback to one delegate, except that span callbacks for SpanMarker
 * objects are dropped while suppressCount is above zero. The delegate must implement TextWatcher
 * for the text callbacks and SpanWatcher for the span callbacks, because each call casts it and
 * would throw ClassCastException otherwise.
 */
package com.quatenia.studio;

import android.text.Editable;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.TextWatcher;

import java.util.concurrent.atomic.AtomicInteger;

public final class SpanFilterWatcher implements TextWatcher, SpanWatcher {
    public final Object delegate;
    /**
     * Starts at zero and is only read in this class, and any value of zero or below lets every
     * span callback through. Being atomic, it can be changed on another thread without locking and
     * still be seen here.
     */
    public final AtomicInteger suppressCount = new AtomicInteger(0);

    public SpanFilterWatcher(Object obj) {
        this.delegate = obj;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        ((TextWatcher) this.delegate).afterTextChanged(editable);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        ((TextWatcher) this.delegate).beforeTextChanged(charSequence, start, count, after);
    }

    @Override
    public final void onSpanAdded(Spannable spannable, Object what, int start, int end) {
        // Spans that are not SpanMarker objects pass through whatever the counter holds.
        if (this.suppressCount.get() <= 0 || !(what instanceof SpanMarker)) {
            ((SpanWatcher) this.delegate).onSpanAdded(spannable, what, start, end);
        }
    }

    @Override
    public final void onSpanChanged(Spannable spannable, Object what, int oldStart, int oldEnd, int newStart, int newEnd) {
        if (this.suppressCount.get() <= 0 || !(what instanceof SpanMarker)) {
            ((SpanWatcher) this.delegate).onSpanChanged(spannable, what, oldStart, oldEnd, newStart, newEnd);
        }
    }

    @Override
    public final void onSpanRemoved(Spannable spannable, Object what, int start, int end) {
        if (this.suppressCount.get() <= 0 || !(what instanceof SpanMarker)) {
            ((SpanWatcher) this.delegate).onSpanRemoved(spannable, what, start, end);
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        ((TextWatcher) this.delegate).onTextChanged(charSequence, start, before, count);
    }
}
