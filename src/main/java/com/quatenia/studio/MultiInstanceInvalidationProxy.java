/*
 * Client-side binder proxy that sends a string array to a remote Room multi-instance invalidation
 * callback. remote must be set before broadcastInvalidation is called, and asBinder returns that
 * same object.
 */
package com.quatenia.studio;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class MultiInstanceInvalidationProxy implements InvalidationCallback
{
    public IBinder remote;
    
    @Override
    public final IBinder asBinder() {
        return this.remote;
    }
    
    @Override
    public final void broadcastInvalidation(final String[] array) throws RemoteException {
        // The parcel is recycled in finally, so it returns to the pool even when transact throws.
        final Parcel obtain = Parcel.obtain();
        try {
            // The token must match the descriptor the receiving stub checks, otherwise the remote
            // side rejects the call.
            obtain.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationCallback");
            obtain.writeStringArray(array);
            // One-way transaction (flag 1); a failed transact is ignored.
            if (!this.remote.transact(1, obtain, null, 1)) {
                final int state = InvalidationCallbackStub.state;
            }
        }
        finally {
            obtain.recycle();
        }
    }
}
