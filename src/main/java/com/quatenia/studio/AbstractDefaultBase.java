/*
 * Abstract base that passes 0 to the TypedBase constructor and exposes defaultKind, which is fixed
 * at 0.
 */
package com.quatenia.studio;

public abstract class AbstractDefaultBase extends TypedBase implements AssetPackService {
    public static final int defaultKind;

    static {
        defaultKind = 0;
    }

    protected AbstractDefaultBase() {
        super(0);
    }
}
