/*
 * Abstract int source. Static initialisation creates a Random$Default with argument 0 and obtains
 * DEFAULT from RandomProvider.instance.
 */
package com.quatenia.studio;

import kotlin.random.Random$Default;

public abstract class RandomHolder {
    public static final Random$Default RANDOM;
    public static final RandomHolder DEFAULT;

    static {
        RANDOM = new Random$Default(0);
        DEFAULT = RandomProvider.instance.defaultRandom();
    }

    public abstract int nextInt();
}
