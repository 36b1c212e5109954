/*
 * Runs commands where kind says: 0 on the app task executor's disk I/O executor, 1 on a fresh
 * thread each time, any other value inline on the caller's thread.
 */
package com.quatenia.studio;

import java.util.concurrent.Executor;

public final class DispatchExecutor implements Executor {
    public final int kind;

    public DispatchExecutor(int kind) {
        this.kind = kind;
    }

    @Override
    public final void execute(Runnable command) {
        switch (this.kind) {
            case 0 -> AppTaskExecutor.getInstance()
                    .delegate.diskIo
                    .execute(command);
            case 1 -> new Thread(command).start();
            default -> command.run();
        }
    }
}
