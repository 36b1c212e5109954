/*
 * Blocks the calling thread until the task completes, checking every 500 ms, then returns the
 * task's result or throws its failure.
 */
package com.quatenia.studio;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.api.opendevice.OdidResult;

import java.util.concurrent.Callable;

public final class TaskResultCallable implements Callable<OdidResult> {
    public final Task<OdidResult> task;

    public TaskResultCallable(Task<OdidResult> task) {
        this.task = task;
    }

    @Override
    public final OdidResult call() throws Exception {
        while (!task.isComplete()) {
            // The sleep is interruptible: an interrupt ends the wait, and call throws
            // InterruptedException.
            Thread.sleep(500L);
        }

        // Проверить, успешна ли задача
        if (task.isSuccessful()) {
            return task.getResult();
        } else {
            // Получаем исключение
            Exception exception = task.getException();
            if (exception != null) {
                throw exception;
            } else {
                // The task failed but recorded no exception, so an IllegalStateException with no
                // message is thrown instead.
                throw new IllegalStateException();
            }
        }
    }
}
