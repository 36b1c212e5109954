/*
 * Supplies the video widget shown during a pause: a cover image loaded from coverUri, drawn
 * through a WidgetCanvas whose command is built from this widget, and a Params record describing
 * size and mirroring. attachSurface starts an image load that targets this widget, with a default
 * pause cover as placeholder and error image, and draws once right away; release performs the
 * pending load action and drops it along with the cover. Params is a snapshot, so after changing
 * size or mirrored a caller must call updateParams, as RenderDestination does.
 */
package com.gitlab.aldato.libgstreaming;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Size;
import android.view.Surface;

import com.quatenia.studio.Action;
import com.quatenia.studio.CanvasState;
import com.quatenia.studio.ComponentHost;
import com.quatenia.studio.ImageLoaders;
import com.quatenia.studio.ImageRequestBuilder;
import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.Params;
import com.quatenia.studio.R;
import com.quatenia.studio.VideoWidget;

public final class PauseWidget implements VideoWidget {
    public Bitmap cover;
    public Uri coverUri;
    public final CanvasState host;
    /**
     * Action returned by the last enqueued image request; performed and replaced on each attach,
     * performed and cleared on release.
     */
    public Action loadRequest;
    public boolean mirrored;
    public Params params;
    public final Paint paint;
    public Size size;
    public final WidgetCanvas widgetCanvas;

    public PauseWidget(CanvasState canvasState) {
        this.host = canvasState;
        this.paint = new Paint(1);
        this.widgetCanvas = new WidgetCanvas(new PauseWidget$widgetCanvas$1(this));
        Size size = new Size(0, 0);
        this.size = size;
        // Built from the 0x0 size and mirrored false, with the same arguments updateParams uses.
        this.params = new Params(0.0f, 0.0f, 1000, size.getWidth(), this.size.getHeight(), 1.0f, 1.0f, Rotation.ROTATION_0, this.mirrored, 0.0f, 3584);
    }

    @Override
    public void release() {
        Action action = this.loadRequest;
        if (action != null) {
            action.perform();
        }
        this.loadRequest = null;
        this.cover = null;
    }

    public final void updateParams() {
        this.params = new Params(0.0f, 0.0f, 1000, this.size.getWidth(), this.size.getHeight(), 1.0f, 1.0f, Rotation.ROTATION_0, this.mirrored, 0.0f, 3584);
    }

    // Starts loading the cover image (default pause cover as fallback) and redraws the canvas.
    @Override
    public void attachSurface(Surface surface) {
        Action forLoading;
        Intrinsics.checkNotNullParameter(surface, "surface");
        Action action = this.loadRequest;
        if (action != null) {
            action.perform();
        }
        CanvasState canvasState = this.host;
        ImageRequestBuilder imageRequestBuilder = new ImageRequestBuilder(canvasState.context);
        imageRequestBuilder.errorRes = R.drawable.default_pause_cover;
        imageRequestBuilder.placeholderRes = R.drawable.default_pause_cover;
        imageRequestBuilder.data = this.coverUri;
        imageRequestBuilder.target = new ComponentHost(this);
        imageRequestBuilder.resolvedLifecycle = null;
        imageRequestBuilder.resolvedSizeResolver = null;
        imageRequestBuilder.resolvedScale = null;
        forLoading = ImageLoaders.get(canvasState.context).enqueue(imageRequestBuilder.build());
        this.loadRequest = forLoading;
        // Drawn immediately, before the load completes; it only reaches a screen if
        // widgetCanvas.surface was set before this call.
        WidgetCanvas.drawToSurface$default(this.widgetCanvas);
    }

    @Override
    public Params getParams() {
        return this.params;
    }

    @Override
    public String getWid() {
        return "pauseWidget";
    }

    @Override
    public WidgetCanvas getWidgetCanvas() {
        return this.widgetCanvas;
    }
}
