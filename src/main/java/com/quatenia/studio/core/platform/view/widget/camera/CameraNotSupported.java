/*
 * Failure raised when opening a camera reports error code 2.
 */
package com.quatenia.studio.core.platform.view.widget.camera;

public final class CameraNotSupported extends IllegalAccessException {

    public CameraNotSupported(final String msg) {
        super(msg);
    }

}
