/*
 * Evaluator for animating a Matrix. Each frame it stores the fraction on the ImageMatrixAnimator,
 * blends the nine values of the start and end matrices, and loads them into one reused result
 * Matrix.
 */
package com.quatenia.studio;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

public final class MatrixEvaluator implements TypeEvaluator {
    public MatrixEvaluator(ImageMatrixAnimator mZoom) {
        this.target = mZoom;
        this.startValues = new float[9];
        this.endValues = new float[9];
        this.result = new Matrix();
    }

    public final float[] startValues;
    public final float[] endValues;
    public final Matrix result;
    public final ImageMatrixAnimator target;

    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        Matrix startMatrix = (Matrix) startValue;
        Matrix endMatrix = (Matrix) endValue;

        target.fraction = fraction;
        startMatrix.getValues(startValues);
        endMatrix.getValues(endValues);

        for (int i = 0; i < startValues.length; i++) {
            endValues[i] = MiscUtils.lerp(endValues[i], startValues[i], fraction, startValues[i]);
        }
        // The same Matrix and arrays are reused on every call, so a caller that keeps a returned
        // value must copy it before the next frame.
        result.setValues(endValues);
        return result;
    }
}
