/*
 * A binder proxy for an asset-pack extraction callback interface that sends one Bundle to the
 * remote side.
 */
package com.quatenia.studio;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AssetPackCallbackProxy extends RemoteProxy {
    public AssetPackCallbackProxy(final IBinder binder) {
        super(binder, "com.google.android.play.core.assetpacks.protocol.IAssetPackExtractionServiceCallback", 0);
    }

    public final void sendBundle(final Bundle bundle) throws RemoteException {
        final Parcel parcel = this.obtainData();
        final int marker = ParcelUtils.marker;
        // Writes the int 1 into the parcel just ahead of the Bundle, marking the Bundle as
        // present.
        parcel.writeInt(1);
        bundle.writeToParcel(parcel, 0);
        // Sends the parcel with transaction code 3.
        this.transactOneway(parcel, 3);
    }
}
