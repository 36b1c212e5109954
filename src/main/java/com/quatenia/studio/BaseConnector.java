/*
 * Abstract base whose no-argument constructor passes a fresh InsetsHelper to the second
 * constructor, which discards it; subclasses supply the helper and the success and failure
 * handling.
 */
package com.quatenia.studio;

public abstract class BaseConnector {

   public BaseConnector() {
      this(new InsetsHelper());
   }

   public BaseConnector(InsetsHelper helper) {
   }

   public final void release() {
   }

   public abstract InsetsHelper createHelper();

   public abstract void handleFailure(InsetsSnapshot result);

   public abstract void handleSuccess(InsetsSnapshot result);
}
