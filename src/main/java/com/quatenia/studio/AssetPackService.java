/*
 * Binder interface for asset-pack operations. Each call takes the calling package name and Bundles
 * of request data and options. Results come back through the callback argument rather than a
 * return value. Any call can throw RemoteException when the remote side fails, and getPackStates
 * takes an untyped list of packs.
 */
package com.quatenia.studio;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

public interface AssetPackService extends IInterface
{
    void getSessionStates(final String packageName, final Bundle request, final StatusCallback callback) throws RemoteException;
    
    void startDownload(final String packageName, final Bundle request, final Bundle options, final AssetPackCallback callback) throws RemoteException;
    
    void cancelDownload(final String packageName, final Bundle request, final Bundle options, final CancelCallback callback) throws RemoteException;
    
    void getPackStates(final String packageName, final ArrayList packs, final Bundle options, final AssetPackCallback callback) throws RemoteException;
    
    /**
     * ChunkRequestTask fills the request Bundle for this method and for notifyChunkTransferred
     * with the same four keys: session_id, module_name, slice_id and chunk_number.
     */
    void getChunkFileDescriptor(final String packageName, final Bundle request, final Bundle options, final AssetPackCallback callback) throws RemoteException;
    
    void notifyChunkTransferred(final String packageName, final Bundle request, final Bundle options, final AssetPackCallback callback) throws RemoteException;
    
    void removePack(final String packageName, final Bundle request, final StatusCallback callback) throws RemoteException;
}
