package com.dallero.nativeads;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Polls the tracked views and records impressions once they have been visible long enough.
 */
class ImpressionPollTask implements Runnable {

    @Override
    public void run() {
        //copies the set of views so the map can change while iterating
        List<View> viewsToCheck = new ArrayList<>(ImpressionTracker.impressionViews.keySet());
        for (View view : viewsToCheck) {
            // The entry may be gone if the view was collected or stopped after the copy was taken.
            TrackedImpression trackedImpression = ImpressionTracker.impressionViews.get(view);
            if (trackedImpression == null || trackedImpression.response == null
                    || trackedImpression.response.isRecordedImpression() || trackedImpression.response.isDestroyed()) {
                //impression has been recorded or record attempted
                ImpressionTracker.stopTracking(view);
            } else {
                // Backing off removes the entry, so time already spent visible is not carried
                // over.
                if (!ViewVisibilityUtils.isMostlyVisible(view, 50)) {
                    //need to backoff into ViewTreeObserver
                    ImpressionTracker.attachPreDrawListener(view,trackedImpression.response);
                } else {
                    // Needs 1000 ms of uptime since startTime. uptimeMillis does not advance
                    // during deep sleep.
                    if (ViewVisibilityUtils.hasElapsed(trackedImpression.startTime, 1000)) {
                        //sufficient time has passed, record
                        trackedImpression.response.recordImpression();
                        ImpressionTracker.stopTracking(view);
                    }
                    //somewhere in between: check again at next scheduled poll
                }
            }
        }
        // Polling stops once no view is being timed, and startTracking starts it again.
        if (!ImpressionTracker.impressionViews.isEmpty()) {
            ImpressionTracker.schedulePoll();
        }
    }
}
