package com.quatenia.studio;

/**
 * The MRGS transfer thread's body (the kind 5 role of TaskRunnable): one sending round at start,
 * then a round each time the thread is woken (TransferWake).
 */
public final class TransferLoop implements Runnable {

    @Override
    public void run() {
        MrgsTransferManager.started = true;
        while (true) {
            MrgsTransferManager.sendBuffered();
            MrgsTransferManager.lock.lock();
            try {
                MrgsTransferManager.condition.await();
            } catch (InterruptedException e) {
                MrgsTransferManager.started = false;
                return;
            } finally {
                MrgsTransferManager.lock.unlock();
            }
        }
    }
}
