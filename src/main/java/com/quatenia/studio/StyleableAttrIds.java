/*
 * Two constant tables of attribute resource IDs, each in ascending numeric order.
 */
package com.quatenia.studio;

public abstract class StyleableAttrIds {

    /**
     * Holds 26 entries: one value, then 2130903474, then the consecutive run 2130903802 through
     * 2130903825. Positions are fixed, so inserting or reordering shifts the index of every later
     * entry.
     */
    public static final int[] styleableAttrIds = {
            16843692,
            2130903474,
            2130903802,
            2130903803,
            2130903804,
            2130903805,
            2130903806,
            2130903807,
            2130903808,
            2130903809,
            2130903810,
            2130903811,
            2130903812,
            2130903813,
            2130903814,
            2130903815,
            2130903816,
            2130903817,
            2130903818,
            2130903819,
            2130903820,
            2130903821,
            2130903822,
            2130903823,
            2130903824,
            2130903825
    };

    /**
     * Holds 19 consecutive values, 2130904126 through 2130904144, so an entry's index equals its
     * value minus 2130904126.
     */
    public static final int[] styleableAttrIdsExtra = {
            2130904126,
            2130904127,
            2130904128,
            2130904129,
            2130904130,
            2130904131,
            2130904132,
            2130904133,
            2130904134,
            2130904135,
            2130904136,
            2130904137,
            2130904138,
            2130904139,
            2130904140,
            2130904141,
            2130904142,
            2130904143,
            2130904144
    };

}
