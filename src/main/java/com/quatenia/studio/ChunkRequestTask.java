/*
 * A task that makes one asset-pack chunk call to the remote service, with the call chosen by kind.
 * Both branches build the same request Bundle from the session, module, slice and chunk number,
 * then pass a new AssetPackCallback wrapping the stored callback. On RemoteException the
 * getChunkFileDescriptor path also fails the callback, while the notifyChunkTransferred path only
 * logs.
 */
package com.quatenia.studio;

import android.os.Bundle;
import android.os.RemoteException;

public final class ChunkRequestTask extends ServiceTask
{
    public final int kind;
    public final int sessionId;
    public final String moduleName;
    public final String sliceId;
    public final int chunkNumber;
    public final TaskCompletion callback;
    public final com.google.android.play.core.assetpacks.a packManager;
    
    /**
     * The first TaskCompletion goes to ServiceTask. The second is the one stored here and handed
     * to AssetPackCallback, and it is the one failed on error.
     */
    public ChunkRequestTask(final com.google.android.play.core.assetpacks.a packManager, final TaskCompletion callback, final int sessionId, final String moduleName, final String sliceId, final int chunkNumber, final TaskCompletion callback2, final int kind) {
        super(callback);
        this.kind = kind;
        this.sessionId = sessionId;
        this.moduleName = moduleName;
        this.sliceId = sliceId;
        this.chunkNumber = chunkNumber;
        this.callback = callback2;
        this.packManager = packManager;
    }
    
    // Kind 0 reports a transferred chunk; any other kind requests the chunk's file descriptor.
    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                final com.google.android.play.core.assetpacks.a packManager2 = this.packManager;
                try {
                    final AssetPackService service = packManager2.d.m;
                    final String packageName = packManager2.a;
                    final Bundle bundle = new Bundle();
                    bundle.putInt("session_id", this.sessionId);
                    bundle.putString("module_name", this.moduleName);
                    bundle.putString("slice_id", this.sliceId);
                    bundle.putInt("chunk_number", this.chunkNumber);
                    // Only the service method and the AssetPackCallback code differ from the other
                    // branch: code 2 here, code 1 below.
                    service.notifyChunkTransferred(packageName, bundle, com.google.android.play.core.assetpacks.a.g(), new AssetPackCallback(packManager2, this.callback, 2));
                }
                catch (final RemoteException ex2) {
                    com.google.android.play.core.assetpacks.a.g.c(ex2, "notifyChunkTransferred");
                }
                return;
            }
            default: {
                final TaskCompletion callback = this.callback;
                final int chunkNumber = this.chunkNumber;
                final String sliceId = this.sliceId;
                final String moduleName = this.moduleName;
                final int sessionId = this.sessionId;
                final com.google.android.play.core.assetpacks.a packManager = this.packManager;
                try {
                    final AssetPackService service = packManager.d.m;
                    final String packageName = packManager.a;
                    final Bundle bundle = new Bundle();
                    bundle.putInt("session_id", sessionId);
                    bundle.putString("module_name", moduleName);
                    bundle.putString("slice_id", sliceId);
                    bundle.putInt("chunk_number", chunkNumber);
                    service.getChunkFileDescriptor(packageName, bundle, com.google.android.play.core.assetpacks.a.g(), new AssetPackCallback(packManager, callback, 1));
                }
                catch (final RemoteException ex) {
                    // The log lists module, slice, chunk and session in that order. The
                    // RemoteException is then wrapped in a RuntimeException and set on the
                    // callback, so whoever waits on it gets a failure.
                    com.google.android.play.core.assetpacks.a.g.b("getChunkFileDescriptor(%s, %s, %d, session=%d)", moduleName, sliceId, chunkNumber, sessionId);
                    callback.setException(new RuntimeException(ex));
                }
                return;
            }
        }
    }
}
