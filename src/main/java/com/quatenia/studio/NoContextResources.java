/*
 * Abstract Resources base that passes null to the single-argument Resources constructor.
 */
package com.quatenia.studio;

import android.content.res.Resources;

public abstract class NoContextResources extends Resources {
    protected NoContextResources() {
        super(null);
    }
}
