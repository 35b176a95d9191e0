package com.dallero.mobileads.dispatch;

import android.os.Handler;

/**
 * Hands work to the thread of the given handler.
 */
public class HandlerDispatcher {
    private final Handler mHandler;

    public HandlerDispatcher(Handler handler) {
        mHandler = handler;
    }

    public void dispatch(Runnable task) {
        mHandler.post(task);
    }
}
