/*
 * Subclasses always pass zero to AbstractBase and also implement RemoteCallbackInterface.
 */
package com.quatenia.studio;

public abstract class AbstractZeroBase extends AbstractBase implements RemoteCallbackInterface {
    public static final int DEFAULT_KIND = 0;

    protected AbstractZeroBase() {
        super(0);
    }
}
