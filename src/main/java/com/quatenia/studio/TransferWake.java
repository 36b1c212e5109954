package com.quatenia.studio;

/**
 * Wakes the MRGS transfer thread for its next round after the pause (the kind 6 role of
 * TaskRunnable).
 */
public final class TransferWake implements Runnable {
    // Pause between two sending rounds of the MRGS transfer thread.
    private static final long TRANSFER_INTERVAL_MS = 10_000L;

    @Override
    public void run() {
        try {
            Thread.sleep(TRANSFER_INTERVAL_MS);
        } catch (InterruptedException e) {
            return;
        }
        MrgsTransferManager.lastSendTime = System.currentTimeMillis();
        MrgsTransferManager.lock.lock();
        try {
            MrgsTransferManager.condition.signal();
        } finally {
            MrgsTransferManager.lock.unlock();
        }
    }
}
