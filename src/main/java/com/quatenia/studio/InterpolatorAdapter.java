/*
 * Lets a TimingCurve act as an Android Interpolator by narrowing the curve's value at each input
 * to float.
 */
package com.quatenia.studio;

import android.view.animation.Interpolator;

public final class InterpolatorAdapter implements Interpolator {
   public final TimingCurve curve;

   public InterpolatorAdapter(TimingCurve curve) {
      this.curve = curve;
   }

   @Override
   public final float getInterpolation(float v) {
      return (float) curve.valueAt(v);
   }
}
