/*
 * Two render choices: the overlay alone, or the overlay plus UI.
 */
package com.gitlab.aldato.libgstreaming;

public enum RenderMode {
    OverlayOnly,
    OverlayAndUI;

    private RenderMode() {
    }
}
