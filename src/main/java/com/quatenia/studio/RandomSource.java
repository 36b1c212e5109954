/*
 * Exposes one shared java.util.Random, created once when the class loads.
 */
package com.quatenia.studio;

import java.util.Random;

public abstract class RandomSource {
    public static final Random random = new Random();
}
