/*
 * Text view that starts hidden. Each instance is set to GONE at construction, so it takes no
 * layout space until code makes it visible.
 */
package com.quatenia.studio.core.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public final class DebugTextView extends androidx.appcompat.widget.AppCompatTextView {

    public DebugTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DebugTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(View.GONE);
    }

}
