/*
 * Transition listener that turns layout suppression on a container on and off as a transition
 * pauses, resumes, cancels or ends. Cancelling sets wasHidden, which stops onTransitionEnd from
 * clearing suppression a second time. The listener removes itself when the transition ends, so it
 * handles only one run.
 */
package com.quatenia.studio;

import android.view.ViewGroup;

public final class VisibilityTransitionListener extends TransitionCallbacks {
   public final ViewGroup container;
   public boolean wasHidden = false;

   public VisibilityTransitionListener(ViewGroup parent) {
      this.container = parent;
   }

   @Override
   public final void onTransitionPause() {
      TextWeighter.setSuppressLayout(this.container, false);
   }

   @Override
   public final void onTransitionEnd(BaseTransition transition) {
      if (!this.wasHidden) {
         TextWeighter.setSuppressLayout(this.container, false);
      }

      transition.removeListener(this);
   }

   @Override
   public final void onTransitionResume() {
      // Resuming suppresses layout again until the transition pauses, cancels or ends.
      TextWeighter.setSuppressLayout(this.container, true);
   }

   @Override
   public final void onTransitionCancel() {
      TextWeighter.setSuppressLayout(this.container, false);
      this.wasHidden = true;
   }
}
