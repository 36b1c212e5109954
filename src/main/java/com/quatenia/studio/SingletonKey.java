/*
 * Key with one shared INSTANCE. All SingletonKey objects are equal and share a hash taken from the
 * class object, so they act as one key in hash maps.
 */
package com.quatenia.studio;

public final class SingletonKey extends BaseKey
{
    public static final SingletonKey INSTANCE;
    
    @Override
    public final boolean equals(final Object o) {
        return this == o || o instanceof SingletonKey;
    }
    
    @Override
    public final int hashCode() {
        return SingletonKey.class.hashCode();
    }
    
    static {
        INSTANCE = new SingletonKey();
    }
}
