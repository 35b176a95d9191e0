/*
 * Runs once after posting: a view at least half visible starts timed polling, a less visible one
 * waits on a pre-draw callback, and a collected view is ignored.
 */
package com.dallero.nativeads;

import android.view.View;

import java.lang.ref.WeakReference;

final class VisibilityCheckTask implements Runnable {
    final WeakReference<View> viewReference;
    final NativeResponse response;

    VisibilityCheckTask(WeakReference<View> viewReference, NativeResponse response){
        this.viewReference = viewReference;
        this.response = response;
    }

    public void run() {
        View view = this.viewReference.get();
        if(view != null) {
            if(ViewVisibilityUtils.isMostlyVisible(view,50)) {
                ImpressionTracker.startTracking(view,this.response);
            } else {
                ImpressionTracker.attachPreDrawListener(view,this.response);
            }
        }
    }
}
