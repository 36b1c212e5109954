/*
 * A shadow operation that draws a list of child shadow operations using its own stored matrix.
 */
package com.quatenia.studio;

import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.ArrayList;
import java.util.Iterator;

public final class MatrixGroupDrawable extends ShadowOperation {
    public final ArrayList children;
    public final Matrix matrix;

    public MatrixGroupDrawable(final ArrayList children, final Matrix matrix) {
        this.children = children;
        this.matrix = matrix;
    }

    @Override
    public final void draw(final Matrix matrix, final ShadowRenderer shadowRenderer, final int elevation, final Canvas canvas) {
        // Ignores the matrix argument. Every child draws, in list order, with this.matrix and the
        // same renderer, elevation and canvas, and a child that isn't a ShadowOperation fails the
        // cast.
        final Iterator<ShadowOperation> iterator = this.children.iterator();
        while (iterator.hasNext()) {
            iterator.next().draw(this.matrix, shadowRenderer, elevation, canvas);
        }
    }
}
