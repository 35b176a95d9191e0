/*
 * Timing and on-screen area checks used when deciding whether an impression counts.
 */
package com.dallero.nativeads;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;

class ViewVisibilityUtils {
    static boolean hasElapsed(long startTimeMillis, int durationMillis){
        // Uses uptimeMillis, so start times must come from the same clock, and deep sleep time
        // isn't counted.
        return SystemClock.uptimeMillis() - startTimeMillis >= durationMillis;
    }

    // true when at least the given percentage of the view's area is visible on screen
    static boolean isMostlyVisible(View view, int minPercentageVisible){
        if(view == null || view.getVisibility() != View.VISIBLE || view.getParent() == null){
            return false;
        }
        Rect rect = new Rect();
        if(view.getGlobalVisibleRect(rect)){
            // Areas are long to avoid int overflow; e.g. a 100x200 view showing 100x100 gives
            // 1000000 >= 1000000, so 50 percent passes.
            long visibleArea = (long) rect.height() * rect.width();
            long viewArea = (long) view.getHeight() * view.getWidth();
            return viewArea > 0 && visibleArea * 100 >= minPercentageVisible * viewArea;
        } else {
            return false;
        }
    }
}
