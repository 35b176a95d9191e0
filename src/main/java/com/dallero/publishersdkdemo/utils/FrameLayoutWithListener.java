/*
 * Frame layout that reports every setVisibility call to an optional callback after the visibility
 * has been applied.
 */
package com.dallero.publishersdkdemo.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import rx.functions.Action1;

public class FrameLayoutWithListener extends FrameLayout {

    private Action1<Integer> onVisibilityChanged;

    public FrameLayoutWithListener(Context context) {
        super(context);
    }

    public FrameLayoutWithListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameLayoutWithListener(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The null check covers calls made before a callback is set, including any made during
        // construction. The callback fires even when the visibility did not change.
        if(onVisibilityChanged != null) {
            onVisibilityChanged.call(visibility);
        }
    }

    public void setOnVisibilityChanged(Action1<Integer> onVisibilityChanged) {
        this.onVisibilityChanged = onVisibilityChanged;
    }
}
