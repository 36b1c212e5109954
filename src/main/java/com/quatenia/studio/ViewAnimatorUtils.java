package com.quatenia.studio;

import android.animation.ValueAnimator;
import android.view.ViewPropertyAnimator;

public abstract class ViewAnimatorUtils {

  /**
   * Static helper that forwards to ViewPropertyAnimator.setUpdateListener and returns the animator
   * that call returns.
   */
  public static ViewPropertyAnimator setUpdateListener(
      ViewPropertyAnimator animator, ValueAnimator.AnimatorUpdateListener updateListener) {
    return animator.setUpdateListener(updateListener);
  }
}
