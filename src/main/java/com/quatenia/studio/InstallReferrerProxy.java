/*
 * Calls the remote install-referrer service over a raw Binder, playing the role an AIDL-generated
 * proxy would. getInstallReferrer writes the interface token and the request bundle, sends
 * transaction 1, and rethrows any exception the service wrote into the reply. It then reads an
 * optional bundle from the reply.
 */
package com.quatenia.studio;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public final class InstallReferrerProxy implements IRemoteService, IInterface
{
	public final IBinder binder;

	public InstallReferrerProxy(final IBinder binder)
	{
		this.binder = binder;
	}

	@Override
	public final IBinder asBinder()
	{
		return binder;
	}

	public final Bundle getInstallReferrer(final Bundle info) throws RemoteException
	{
		Bundle bundle;

		Parcel obtain = Parcel.obtain();
		obtain.writeInterfaceToken( "com.google.android.finsky.externalreferrer.IGetInstallReferrerService" );
		// The 1 marks the following parcelable as present, in the AIDL layout where 0 would mean
		// null.
		obtain.writeInt( 1 );
		info.writeToParcel( obtain, 0 );
		Parcel obtain2 = Parcel.obtain();

		try
		{
			binder.transact( 1, obtain, obtain2, 0 );

			obtain2.readException();
		} catch ( RemoteException | RuntimeException e )
		{
			// The reply is recycled here only on failure; on success it is still needed for
			// reading and is recycled after the bundle is built.
			obtain2.recycle();
			throw e;
		} finally
		{
			obtain.recycle();
		}

		Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
		// The reply begins with a presence flag, so 0 yields a null bundle.
		bundle = obtain2.readInt() == 0 ? null : creator.createFromParcel( obtain2 );
		obtain2.recycle();

		return bundle;
	}
}
