/*
 * Immutable set of four corner values for a shape, plus a shared zero-sized AbsoluteCornerValue.
 */
package com.quatenia.studio;

public final class ShapeCornerSet {
    public static final AbsoluteCornerValue ZERO = new AbsoluteCornerValue(0.0f);
    public final CornerValue bottomLeft;
    public final CornerValue bottomRight;
    public final CornerValue topLeft;
    public final CornerValue topRight;

    /**
     * The arguments run clockwise from the top left: topLeft, topRight, bottomRight, bottomLeft.
     */
    public ShapeCornerSet(CornerValue topLeft, CornerValue topRight, CornerValue bottomRight, CornerValue bottomLeft) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
    }
}
