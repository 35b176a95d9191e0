package com.dallero.common.task;

import android.os.Handler;
import android.os.Looper;

/**
 * Instance entry point to the task runners, so that a caller can be handed another executor.
 */
public class RequestExecutor {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public <I, O> void execute(TaskRunner<I, O> runner, I input, TaskCallback<I, O> callback) {
        TaskRunner.execute(runner, input, callback);
    }

    /**
     * Runs the task on the main thread.
     */
    public void execute(Runnable task) {
        mainHandler.post(task);
    }
}
