/*
 * Attaches one click listener to an ad's views and hands views to ImpressionTracker for impression
 * tracking.
 */
package com.dallero.nativeads;

import android.view.View;

public class ViewClickBinder {
    public void bindClickListener(final View view, final View[] clickables, final View.OnClickListener clickListener){
        setClickListeners(view, clickables, clickListener);
    }

    public static void setClickListeners(View view, View[] clickables, View.OnClickListener clickListener){
        // With no clickable views given, the whole view takes the listener; otherwise only the
        // listed views do and the container is left unchanged.
        if(clickables == null || clickables.length <= 0) {
            view.setOnClickListener(clickListener);
            return;
        }
        for(View clickable : clickables){
            clickable.setOnClickListener(clickListener);
        }
    }

    public void trackView(View view, NativeResponse nativeResponse){
        ImpressionTracker.trackWhenVisible(view,nativeResponse);
    }
}
