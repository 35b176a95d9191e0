package com.dallero.nativeads;

import android.os.SystemClock;

/**
 * A view being timed for an impression: the response it shows and the uptime when timing began.
 */
class TrackedImpression {
    final NativeResponse response;
    final long startTime;

    TrackedImpression(NativeResponse response) {
        this.response = response;
        this.startTime = SystemClock.uptimeMillis();
    }
}
