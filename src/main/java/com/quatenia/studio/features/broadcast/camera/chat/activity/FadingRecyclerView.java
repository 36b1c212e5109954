/*
 * A RecyclerView that tells the View framework to offset its fading edges by its padding. The top
 * edge moves up by paddingTop and the bottom edge down by paddingBottom, so the fades sit at the
 * view's outer bounds instead of inside the padding.
 */
package com.quatenia.studio.features.broadcast.camera.chat.activity;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public final class FadingRecyclerView extends RecyclerView {

    public FadingRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FadingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final boolean isPaddingOffsetRequired() {
        return true;
    }

    @Override
    public int getBottomPaddingOffset() {
        return getPaddingBottom();
    }

    @Override
    public int getTopPaddingOffset() {
        return -getPaddingTop();
    }
}
