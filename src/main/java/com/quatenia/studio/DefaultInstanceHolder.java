/*
 * Offers one shared instance of this StringUtils subclass, created when the class loads.
 */
package com.quatenia.studio;

public final class DefaultInstanceHolder extends StringUtils {

    public static final DefaultInstanceHolder instance = new DefaultInstanceHolder();

}
