/*
 * Binder interface with a single remote call that starts a review flow for a package, passing
 * extras and a callback.
 */
package com.quatenia.studio;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface ReviewService extends IInterface {

   void requestReviewFlow(String packageName, Bundle extras, com.google.android.play.core.review.c callback) throws RemoteException;
}
