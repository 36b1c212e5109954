/*
 * Connects a TextureView's surface lifecycle to a FullscreenCameraWidget. When the surface appears
 * or resizes, its buffer is sized to the camera output and the widget's transform is recomputed
 * for the view size. When it appears or is destroyed, the widget's preview surface is replaced and
 * pushSurfaces is called so the camera sees the change.
 */
package com.quatenia.studio;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.quatenia.studio.core.platform.view.widget.camera.FullscreenCameraWidget;

public final class CameraSurfaceListener implements TextureView.SurfaceTextureListener {
    public final FullscreenCameraWidget camera;

    public CameraSurfaceListener(FullscreenCameraWidget camera) {
        this.camera = camera;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Intrinsics.p(surface, "surface");
        surface.setDefaultBufferSize(this.camera.getCamSize().getWidth(), this.camera.getCamSize().getHeight());
        this.camera.updateTransform(width, height);
        this.camera.previewSurface = new Surface(surface);
        this.camera.pushSurfaces();
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Intrinsics.p(surface, "surface");
        Surface previewSurface = this.camera.previewSurface;
        // The widget is told the surface is gone and pushes its surfaces before the old one is
        // released, so it stops using it first.
        this.camera.previewSurface = null;
        this.camera.pushSurfaces();
        if (previewSurface != null) {
            previewSurface.release();
        }
        // True tells the TextureView it may release the SurfaceTexture itself.
        return true;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Intrinsics.p(surface, "surface");
        surface.setDefaultBufferSize(this.camera.getCamSize().getWidth(), this.camera.getCamSize().getHeight());
        this.camera.updateTransform(width, height);
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
        Intrinsics.p(surface, "surface");
    }
}
