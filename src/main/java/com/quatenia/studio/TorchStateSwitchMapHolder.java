/*
 * Builds a lookup table indexed by TorchState ordinal for switch statements: ordinal 1 maps to
 * case 1, and every other ordinal stays 0.
 */
package com.quatenia.studio;

import com.quatenia.studio.core.platform.view.widget.camera.TorchState;

public abstract class TorchStateSwitchMapHolder {
    public static final int[] $SwitchMap$com$quatenia$studio$core$platform$view$widget$camera$TorchState;

    static {
        int[] ordinals = new int[TorchState.values().length];
        try {
            ordinals[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$quatenia$studio$core$platform$view$widget$camera$TorchState = ordinals;
    }
}
