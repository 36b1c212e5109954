/*
 * Watermark view that also serves as a video widget with the fixed id "watermarkwid". Its params
 * snapshot is recomputed through currentParams on every measure, layout and x, y or z change, and
 * whenever showWidgetOnCodec changes; each recompute requests a redraw. Each normal draw is
 * followed by pushing the widget canvas to its surface. drawSuper lets callers outside the class
 * run the plain View drawing without that push.
 */
package com.quatenia.studio.core.platform.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Surface;

import com.quatenia.studio.Params;
import com.quatenia.studio.Utils;
import com.quatenia.studio.VideoWidget;
import com.quatenia.studio.core.platform.view.screen.BaseWatermarkWidget;
import com.gitlab.aldato.libgstreaming.WidgetCanvas;

public final class SceneWatermarkWidget extends BaseWatermarkWidget implements VideoWidget {
    public Params params;
    public final WidgetCanvas widgetCanvas;
    public boolean showWidgetOnCodec;

    public SceneWatermarkWidget(Context context) {
        super(context);
        Utils.checkNotNullParameter(context, "context");
        // The widget canvas is built around a callback object that holds this widget.
        SceneWatermarkWidget$widgetCanvas$1 internal = new SceneWatermarkWidget$widgetCanvas$1(this);
        this.widgetCanvas = new WidgetCanvas(internal);
        // The flag is set after params are first built, without a recompute. The first
        // updateParams from measure or layout copies it into params.
        this.params = Utils.initialParams(this);
        this.showWidgetOnCodec = true;
    }

    public static final void drawSuper(SceneWatermarkWidget watermark, Canvas canvas) {
        // Goes through superDraw, so this draws only the base view content and never calls
        // drawToSurface.
        watermark.superDraw(canvas);
    }

    @Override
    public Params getParams() {
        return this.params;
    }

    public final boolean getShowWidgetOnCodec() {
        return this.showWidgetOnCodec;
    }

    @Override
    public WidgetCanvas getWidgetCanvas() {
        return this.widgetCanvas;
    }

    @Override
    public String getWid() {
        return "watermarkwid";
    }

    @Override
    public final void release() {
    }

    @Override
    public final void setSurface(Surface surface) {
        Utils.checkNotNullParameter(surface, "surface");
        // The surface is only checked for null and not stored, so a new surface only triggers a
        // redraw.
        postInvalidate();
    }

    public final void setShowWidgetOnCodec(boolean z) {
        this.showWidgetOnCodec = z;
        updateParams();
    }

    public final void updateParams() {
        // Recomputes params from the view's current state and puts showWidgetOnCodec into the
        // copy. postInvalidate lets this run from any thread.
        this.params = Params.copy$default(Utils.currentParams(this), 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, null, this.showWidgetOnCodec, null, 0.0f, false, 3839);
        postInvalidate();
    }

    @Override // android.view.View
    public final void draw(Canvas canvas) {
        Utils.checkNotNullParameter(canvas, "canvas");
        super.draw(canvas);
        // The view content is drawn first, and then the widget canvas is pushed to its surface, so
        // both show the same frame.
        WidgetCanvas.drawToSurface(getWidgetCanvas());
    }

    @Override // android.view.View
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
        // Layout can change size and position, so params are refreshed after the base layout
        // finishes.
        updateParams();
    }

    @Override // android.view.View
    public final void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        updateParams();
    }

    @Override // android.view.View
    public void setX(float f) {
        super.setX(f);
        // Each position setter refreshes params after the base class applies the new value.
        updateParams();
    }

    @Override // android.view.View
    public void setY(float f) {
        super.setY(f);
        updateParams();
    }

    @Override // android.view.View
    public void setZ(float f) {
        super.setZ(f);
        updateParams();
    }

    private void superDraw(Canvas canvas) {
        super.draw(canvas);
    }
}
