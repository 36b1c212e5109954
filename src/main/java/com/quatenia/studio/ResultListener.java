/*
 * Callback that receives a single PurchaseState event.
 */
package com.quatenia.studio;

public interface ResultListener {
   void onEvent(PurchaseState inappPurchaseState);
}
