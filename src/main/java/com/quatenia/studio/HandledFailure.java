/*
 * Wraps a Throwable with a handled flag stored as a volatile int, 1 for handled and 0 for not
 * handled. The static field updater lets callers change that flag atomically without a lock.
 */
package com.quatenia.studio;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public class HandledFailure {

   /**
    * AtomicIntegerFieldUpdater requires a volatile int field; renaming this field breaks the
    * updater set up in the static block.
    */
   private volatile int _handled;
   // Resolves the _handled field by name.
   public static final AtomicIntegerFieldUpdater HANDLED_UPDATER;
   public final Throwable exception;

   public HandledFailure(Throwable exception, boolean handled) {
      this.exception = exception;
      this._handled = handled ? 1 : 0;
   }

   public final boolean isHandled() {
      // Any nonzero value counts as handled.
      return this._handled != 0;
   }

   @Override
   public final String toString() {
      return this.getClass().getSimpleName() + "[" + this.exception + "]";
   }

   static {
      HANDLED_UPDATER = AtomicIntegerFieldUpdater.newUpdater(HandledFailure.class, "_handled");
   }
}
