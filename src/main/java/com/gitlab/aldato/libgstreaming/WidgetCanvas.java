/*
 * Paints a widget onto an Android Surface assigned to the surface field: each draw locks a
 * hardware canvas, clears it to transparent, runs viewDrawCommand and posts the result. The
 * no-argument constructor takes its command from WidgetCanvasCallbackKt.
 */
package com.gitlab.aldato.libgstreaming;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.Surface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import com.quatenia.studio.Intrinsics;

public final class WidgetCanvas {

    public final Function1<Canvas, Unit> viewDrawCommand;
    public Surface surface;

    public WidgetCanvas() {
        this(WidgetCanvasCallbackKt.getWidgetCanvasCallback());
    }

    public WidgetCanvas(Function1<Canvas, Unit> function1) {
        Intrinsics.checkNotNullParameter(function1, "viewDrawCommand");
        this.viewDrawCommand = function1;
    }

    // Clears the surface and lets the draw command paint onto a hardware canvas.
    public static void drawToSurface$default(WidgetCanvas widgetCanvas) {
        PorterDuff.Mode mode = PorterDuff.Mode.CLEAR;
        widgetCanvas.getClass();
        Intrinsics.checkNotNullParameter(mode, "porterDuffMode");
        try {
            Surface surface = widgetCanvas.surface;
            // With no surface yet, or one already invalid, the call returns without drawing, so
            // drawing before a surface is attached does nothing.
            if (surface == null || !surface.isValid()) {
                return;
            }
            Canvas canvasLockHardwareCanvas = surface.lockHardwareCanvas();
            try {
                canvasLockHardwareCanvas.drawColor(0, mode);
                widgetCanvas.viewDrawCommand.invoke(canvasLockHardwareCanvas);
            } finally {
                // Unlocking in finally posts the buffer even if the draw command throws; that
                // error then reaches the outer catch and is only logged.
                surface.unlockCanvasAndPost(canvasLockHardwareCanvas);
            }
        } catch (Throwable th) {
            Log.e("WidgetCanvas", "Can't draw view to surface: " + th);
        }
    }

    // Instance form of drawToSurface$default for the widgets written in Kotlin.
    public final void drawToSurface() {
        drawToSurface$default(this);
    }
}
