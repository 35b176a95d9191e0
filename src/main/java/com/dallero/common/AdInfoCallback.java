package com.dallero.common;

import com.dallero.common.task.TaskCallback;

import java.lang.ref.WeakReference;

/**
 * Notifies the listener on both success and error, so a waiting caller continues either way.
 */
final class AdInfoCallback extends TaskCallback<Void, Void> {

    final WeakReference<FetchAdInfoListener> reference;

    AdInfoCallback(WeakReference<FetchAdInfoListener> reference) {
        this.reference = reference;
    }

    @Override
    public void onError(Void input, Throwable exception) {
        handleError(input, exception);
    }

    @Override
    public void onResult(Void input, Void result) {
        handleResult(input, result);
    }

    public void handleResult(Void input, Void result) {
        notifyListener();
    }

    public void handleError(Void input, Throwable exception) {
        notifyListener();
    }

    private void notifyListener() {
        // Null when the listener was passed as null or has been garbage collected.
        FetchAdInfoListener listener = reference.get();
        if (listener != null) {
            listener.onFetchAdInfoCompleted();
        }
    }
}
