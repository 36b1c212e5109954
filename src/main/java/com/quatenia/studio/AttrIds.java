/*
 * Holds two fixed tables of resource attribute ids: four under colorAttributes and two under
 * sizeAttributes.
 */
package com.quatenia.studio;

public abstract class AttrIds {
    public static final int[] colorAttributes = new int[]{2130903097, 2130903098, 2130903099, 2130903100};
    public static final int[] sizeAttributes = new int[]{2130903197, 2130903938};
}
