/*
 * Torch modes, keeping Disabled separate from both On and Off.
 */
package com.quatenia.studio.core.platform.view.widget.camera;

public enum TorchState {
    Disabled,
    On,
    Off
}
