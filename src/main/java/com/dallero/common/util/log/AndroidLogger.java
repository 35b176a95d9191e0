/*
 * Implements Logger by passing each level straight to android.util.Log under one fixed tag and
 * returning the value Log reports; InstalLog uses it as its starting sink.
 */
package com.dallero.common.util.log;

import android.util.Log;

public class AndroidLogger implements Logger{

    @Override
    public int d(String message, Throwable throwable) {
        return Log.d("InstalAd", message, throwable);
    }

    @Override
    public int i(String message, Throwable throwable) {
        return Log.i("InstalAd", message, throwable);
    }

    @Override
    public int v(String message) {
        // Logger's verbose form takes no throwable, so only the message is passed.
        return Log.v("InstalAd", message);
    }

    @Override
    public int w(String message, Throwable throwable) {
        return Log.w("InstalAd", message, throwable);
    }

    @Override
    public int e(String message, Throwable throwable) {
        return Log.e("InstalAd", message, throwable);
    }
}
