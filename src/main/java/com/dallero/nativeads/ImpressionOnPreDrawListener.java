/*
 * Checks an ad view before each draw pass and starts impression tracking while at least half of it
 * is visible. The view is held through a weak reference, so once it has been collected the check
 * is simply skipped.
 */
package com.dallero.nativeads;

import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

class ImpressionOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    private final WeakReference<View> viewReference;
    private final NativeResponse nativeResponse;

    public ImpressionOnPreDrawListener(final WeakReference<View> viewReference,
            final NativeResponse nativeResponse) {
        this.viewReference = viewReference;
        this.nativeResponse = nativeResponse;
    }

    @Override
    public boolean onPreDraw() {
        final View view = viewReference.get();

        // start tracker if minimum 50% of the ad is visible
        if (view != null && ViewVisibilityUtils.isMostlyVisible(view,50)) {
            ImpressionTracker.startTracking(view, nativeResponse);
        }

        // Returning true lets the draw go ahead; this listener never cancels a frame.
        return true;
    }
}
