package com.dallero.common.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

/**
 * A unit of work that runs off the main thread. execute may block and may throw; the static
 * execute runs it in the background and hands the outcome to the callback on the main thread.
 */
public abstract class TaskRunner<I, O> {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public abstract O execute(I input) throws Exception;

    public static <I, O> void execute(final TaskRunner<I, O> runner, final I input,
                                      final TaskCallback<I, O> callback) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final O result = runner.execute(input);
                    MAIN_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(input, result);
                        }
                    });
                } catch (final Throwable error) {
                    MAIN_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(input, error);
                        }
                    });
                }
            }
        });
    }
}
