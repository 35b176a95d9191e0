/*
 * Tracks ad views until an impression is recorded, using shared static state. A posted
 * VisibilityCheckTask puts each view either in impressionViews, polled every 250 ms by
 * ImpressionPollTask, or in pendingPreDrawListeners behind a pre-draw listener when it is not half
 * visible. Attaching a listener removes the polled entry and starting tracking detaches the
 * listener, so a view sits in one map at a time. Both maps hold views weakly, and the handlers
 * bind to the looper of the thread that initializes this class.
 */
package com.dallero.nativeads;

import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class ImpressionTracker {

    private static final WeakHashMap<View, ViewTreeObserver.OnPreDrawListener> pendingPreDrawListeners = new WeakHashMap<>(10);
    static final WeakHashMap<View, TrackedImpression> impressionViews = new WeakHashMap<>(10);
    private static final Handler handler = new Handler();
    private static final Handler pollHandler = new Handler();
    private static final ImpressionPollTask pollTask = new ImpressionPollTask();

    static void trackWhenVisible(final View view, final NativeResponse nativeResponse){
        // Views already in either map are skipped, so repeated calls post no second check.
        if(view != null && nativeResponse != null && !ImpressionTracker.isTracked(view)){
            WeakReference<View> viewReference = new WeakReference<>(view);
            // The posted task holds only a weak reference, so a queued check doesn't keep the view
            // alive.
            handler.post(new VisibilityCheckTask(viewReference,nativeResponse));
        }
    }

    static boolean isTracked(View view){
        return impressionViews.containsKey(view) || pendingPreDrawListeners.containsKey(view);
    }

    static void attachPreDrawListener(View view, NativeResponse nativeResponse){
        ImpressionTracker.removeTrackedView(view);
        WeakReference<View> viewReference = new WeakReference<>(view);
        ImpressionOnPreDrawListener preDrawListener = new ImpressionOnPreDrawListener(viewReference,nativeResponse);
        ViewTreeObserver observer = view.getViewTreeObserver();
        // If the observer is no longer alive, no listener is added and the view is left in neither
        // map, so it stops being tracked.
        if(observer.isAlive()){
            observer.addOnPreDrawListener(preDrawListener);
            ImpressionTracker.pendingPreDrawListeners.put(view,preDrawListener);
        }
    }

    static void startTracking(View view, NativeResponse nativeResponse){
        ImpressionTracker.detachPreDrawListener(view);
        impressionViews.put(view,new TrackedImpression(nativeResponse));
        ImpressionTracker.schedulePoll();
    }

    static void schedulePoll(){
        // A Runnable posted with postDelayed is queued as a message with what 0, so this skips
        // posting while a poll is pending.
        if(!pollHandler.hasMessages(0))
            pollHandler.postDelayed(pollTask,250L);
    }

    static void detachPreDrawListener(View view){
        ViewTreeObserver.OnPreDrawListener onPreDrawListener = pendingPreDrawListeners.remove(view);
        if(null != onPreDrawListener){
            ViewTreeObserver observer = view.getViewTreeObserver();
            if(observer.isAlive()){
                observer.removeOnPreDrawListener(onPreDrawListener);
            }
        }
    }

    static void removeTrackedView(View view){
        ImpressionTracker.impressionViews.remove(view);
    }

    public static void stopTracking(View view){
        ImpressionTracker.detachPreDrawListener(view);
        ImpressionTracker.removeTrackedView(view);
    }
}
