/*
 * Abstract one-argument transform whose toString is fixed as the simple class name, an at sign,
 * and ChainCleaner.identityHashOf of this.
 */
package com.quatenia.studio;

public abstract class Transformer {

    public abstract Object transform(Object input);

    @Override
    public final String toString() {
        return getClass().getSimpleName() + "@" + ChainCleaner.identityHashOf(this);
    }
}
