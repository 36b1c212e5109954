/*
 * Provides a ready-made MapHolder instance as INSTANCE and adds no state or behavior of its own.
 */
package com.quatenia.studio;

public final class Default extends MapHolder {
    public static final Default INSTANCE = new Default();

}
