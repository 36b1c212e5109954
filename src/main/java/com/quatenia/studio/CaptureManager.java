package com.quatenia.studio;

/**
 * Receives the broadcasts that DispatchingReceiver (kind 0) is registered for on its behalf.
 */
public interface CaptureManager {
    void onBroadcastReceived();
}
