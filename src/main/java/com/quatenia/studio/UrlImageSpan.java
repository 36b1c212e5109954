/*
 * Text span that reserves a square of the given size and draws, inside it, an image loaded from a
 * URL with Coil. The constructor enqueues the load with an EmoteTarget holding this span and the
 * TextView. While drawable is null, draw paints nothing, but the space stays reserved.
 */
package com.quatenia.studio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

import coil.Coil;
import coil.request.ImageRequest;

public final class UrlImageSpan extends ReplacementSpan {
    public final Rect bounds;
    public Drawable drawable;

    public UrlImageSpan(Context context, TextView textView, int size, String url) {
        Intrinsics.p(context, "context");
        Intrinsics.p(textView, "textView");
        Intrinsics.p(url, "url");
        this.bounds = new Rect(0, 0, size, size);
        ImageRequest.Builder builder = new ImageRequest.Builder(context);
        builder.data(url);
        builder.target(new EmoteTarget(this, textView));
        ImageRequest request = builder.build();
        Coil.imageLoader(context).enqueue(request);
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Intrinsics.p(canvas, "canvas");
        Intrinsics.p(paint, "paint");
        canvas.save();
        // Centres the square vertically in the line using integer division. For example, top 0,
        // bottom 40 and a 20 px square give an offset of 20 - 10 = 10.
        canvas.translate(x, (bottom - top) / 2 + top - this.bounds.height() / 2);
        Drawable drawable = this.drawable;
        if (drawable != null) {
            drawable.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Intrinsics.p(paint, "paint");
        if (fontMetricsInt != null) {
            // When metrics are passed, ascent and top are set to minus the square's size, and
            // descent and bottom to 0. The span then takes exactly size pixels above the baseline
            // and none below.
            fontMetricsInt.ascent = -this.bounds.bottom;
            fontMetricsInt.descent = 0;
            fontMetricsInt.top = fontMetricsInt.ascent;
            fontMetricsInt.bottom = 0;
        }
        // The width is bounds.right, which is the size given to the constructor.
        return this.bounds.right;
    }
}
