package com.quatenia.studio;

import android.view.Surface;

import com.gitlab.aldato.libgstreaming.WidgetCanvas;

/**
 * Contract for a video widget: an id string, drawing canvas, params, output surface and release.
 */
public interface VideoWidget {
    String getWid();

    WidgetCanvas getWidgetCanvas();

    Params getParams();

    void setSurface2(Surface surface);

    void release();
}
