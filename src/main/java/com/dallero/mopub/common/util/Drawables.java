/*
 * Draws the close icon in code as a state list of two cross drawables, one grey and one dark for
 * the pressed state. Sizes and stroke widths are scaled by the screen density taken from the given
 * context.
 */
package com.dallero.mopub.common.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Icons drawn in code, so the SDK ships no image resources.
 */
public final class Drawables {

    private static final int CLOSE_SIZE_DIPS = 24;
    private static final int CLOSE_COLOR = 0xff757575;
    private static final int CLOSE_PRESSED_COLOR = 0xff212121;

    private Drawables() {
    }

    /**
     * The featured alert's close icon: a grey cross that turns dark while pressed.
     */
    public static Drawable getCloseWithSelection(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2.0, the 24 dips become 48 pixels, and the stroke 2 * density becomes 4
        // pixels.
        int size = Math.round(CLOSE_SIZE_DIPS * density);
        StateListDrawable states = new StateListDrawable();
        // StateListDrawable uses the first state that matches, and an empty state set matches
        // everything, so the pressed entry must be added before the default one.
        states.addState(new int[]{android.R.attr.state_pressed},
                new CrossDrawable(CLOSE_PRESSED_COLOR, size, 2 * density));
        states.addState(new int[]{}, new CrossDrawable(CLOSE_COLOR, size, 2 * density));
        return states;
    }

    /** A cross from corner to corner, inset by a sixth of the bounds. */
    static final class CrossDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;

        CrossDrawable(int color, int size, float strokeWidth) {
            this.size = size;
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            // With 48 by 48 bounds, the inset is 8, so both lines run between 8 and 40 on each
            // axis.
            float inset = Math.min(bounds.width(), bounds.height()) / 6f;
            float left = bounds.left + inset;
            float top = bounds.top + inset;
            float right = bounds.right - inset;
            float bottom = bounds.bottom - inset;
            canvas.drawLine(left, top, right, bottom, paint);
            canvas.drawLine(left, bottom, right, top, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            // The intrinsic size is what the hosting view measures the icon by when it sets no
            // bounds of its own.
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            // Anti-aliased lines on an empty background leave partly transparent pixels, so the
            // drawable cannot report itself as opaque.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
