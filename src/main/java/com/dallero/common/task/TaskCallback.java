package com.dallero.common.task;

/**
 * Receives the outcome of a TaskRunner on the main thread, with the input it was given.
 */
public abstract class TaskCallback<I, O> {

    public abstract void onResult(I input, O result);

    public abstract void onError(I input, Throwable error);
}
