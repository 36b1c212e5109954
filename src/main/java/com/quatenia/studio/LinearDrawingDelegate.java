/*
 * Draws a horizontal linear progress indicator. drawBackground positions and clips the canvas and
 * stores the track length, current height and corner radius. drawGrid then paints a full-length
 * rounded rectangle from those fields, and drawLabel paints a segment between two fractions.
 * drawBackground must therefore run first in each frame, and height and radius scale with
 * growFraction so the bar can grow in or shrink out.
 */
package com.quatenia.studio;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.android.material.progressindicator.LinearProgressIndicatorSpec;

public final class LinearDrawingDelegate extends GraphRenderer {
    public float trackLength = 300.0f;
    public float height;
    public float cornerRadius;

    public LinearDrawingDelegate(LinearProgressIndicatorSpec spec) {
        super(spec);
    }

    @Override
    public final int getWidth() {
        return -1;
    }

    @Override
    public final int getHeight() {
        return ((LinearProgressIndicatorSpec) this.style).a;
    }

    @Override
    public final void drawBackground(Canvas canvas, float growFraction) {
        Rect clipBounds = canvas.getClipBounds();
        // Track length follows the clip width each frame, and it replaces the initial 300 used
        // before any background pass.
        this.trackLength = clipBounds.width();
        IndicatorSpec spec = this.style;
        float thickness = ((LinearProgressIndicatorSpec) spec).a;

        float left = clipBounds.left;
        float halfWidth = clipBounds.width() / 2.0f;
        float top = clipBounds.top;
        float halfHeight = clipBounds.height() / 2.0f;
        // The origin moves to the centre of the clip bounds, lowered by half the unused height.
        // For a clip 40 tall and spec a of 10, the offset is (40 - 10) / 2 = 15.
        float verticalOffset = Math.max(0.0f, (clipBounds.height() - ((LinearProgressIndicatorSpec) spec).a) / 2.0f);
        canvas.translate(left + halfWidth, top + halfHeight + verticalOffset);

        if (((LinearProgressIndicatorSpec) spec).i)
            canvas.scale(-1.0f, 1.0f);

        // The vertical flip reverses the direction of the shift below, so the bar grows or shrinks
        // from the opposite edge in these states.
        if ((axis.isShowing() && ((LinearProgressIndicatorSpec) spec).e == 1)
                || (axis.isHiding() && ((LinearProgressIndicatorSpec) spec).f == 2)) {
            canvas.scale(1.0f, -1.0f);
        }

        if (axis.isShowing() || axis.isHiding()) {
            float fullThickness = ((LinearProgressIndicatorSpec) spec).a;
            // Shifts by half of the missing thickness to keep one edge fixed. With spec a of 10
            // and growFraction 0.5, the shift is -2.5, and the 5-tall bar spans -5 to 0 in
            // pre-shift coordinates, sharing its top edge with the full bar.
            float shift = -((1.0f - growFraction) * fullThickness) / 2.0f;
            canvas.translate(0.0f, shift);
        }

        float length = this.trackLength;
        // The clip is set to the full-thickness track so nothing drawn afterwards extends past it.
        canvas.clipRect(-length / 2.0f, -thickness / 2.0f, length / 2.0f, thickness / 2.0f);

        float h = ((LinearProgressIndicatorSpec) spec).a;
        this.height = h * growFraction;

        float r = ((LinearProgressIndicatorSpec) spec).b;
        this.cornerRadius = r * growFraction;
    }

    @Override
    public final void drawGrid(Canvas canvas, Paint paint) {
        int resolveColor = Intrinsics.resolveColor(((LinearProgressIndicatorSpec) this.style).d, axis.alpha);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(resolveColor);
        float length = this.trackLength;
        float currentHeight = this.height;
        RectF rect = new RectF(
                (-length) / 2.0f, (-currentHeight) / 2.0f, length / 2.0f, currentHeight / 2.0f
        );
        float cornerRadius = this.cornerRadius;
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

    @Override
    public final void drawLabel(Canvas canvas, Paint paint, float startFraction, float endFraction, int color) {
        // Equal fractions mean an empty segment, so nothing is drawn.
        if (startFraction == endFraction) {
            return;
        }
        float startX = -this.trackLength / 2.0f;
        float cornerDiameter = this.cornerRadius * 2.0f;
        // Fractions map onto the length minus one corner diameter, and that diameter is added back
        // on the right edge, keeping the rounded ends inside the track. With length 300, radius 5,
        // start 0.2 and end 0.5, the rect runs from -150 + 58 = -92 to -150 + 145 + 10 = 5.
        float usableLength = this.trackLength - cornerDiameter;
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(color);
        float rectLeft = (usableLength * startFraction) + startX;
        float rectTop = (-this.height) / 2.0f;
        float rectRight = (usableLength * endFraction) + startX + cornerDiameter;
        float rectBottom = this.height / 2.0f;
        RectF rect = new RectF(rectLeft, rectTop, rectRight, rectBottom);
        float cornerRadius = this.cornerRadius;
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }
}
