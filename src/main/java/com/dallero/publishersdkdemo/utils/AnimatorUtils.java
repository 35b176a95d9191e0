/*
 * View helpers for layout timing, height and width changes, and screen size. executeWhenMeasured
 * runs code at once if the view already has a width, and otherwise waits for the next global
 * layout through a one-shot listener. Every animateHeight overload ends in the one that starts a
 * one-second integer animator from createHeightAnimator, which writes the layout-params height on
 * each frame.
 */
package com.dallero.publishersdkdemo.utils;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

import rx.functions.Action1;

public class AnimatorUtils {

    public static void executeWhenMeasured(final View view, final Runnable layoutListener) {
        // A zero measured width is taken to mean the view is not laid out yet, so a view that is
        // measured but really zero wide also waits for a layout pass.
        if (view.getMeasuredWidth() == 0) {
            executeOnGlobalLayoutListener(view, layoutListener);
        } else {
            layoutListener.run();
        }
    }

    public static void executeOnGlobalLayoutListener(final View view, final Runnable layoutListener) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layoutListener.run();
                // Removing itself after the first call makes the listener one-shot; without this,
                // layoutListener would run on every later layout.
                removeLayoutListener(view, this);
            }
        });
    }

    private static void removeLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        ViewTreeObserver obs = view.getViewTreeObserver();
        // JELLY_BEAN and later have removeOnGlobalLayoutListener, while older releases only have
        // the older removeGlobalOnLayoutListener spelling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            obs.removeOnGlobalLayoutListener(onGlobalLayoutListener);
        } else {
            obs.removeGlobalOnLayoutListener(onGlobalLayoutListener);
        }
    }

    public static void animateHeight(final View view, int start, int end) {
        // The cast picks the AnimatorListener overload, because a bare null would match both it
        // and the Action1 overload.
        animateHeight(view, start, end, (Animator.AnimatorListener) null);
    }

    public static void animateHeight(final View view, int start, int end, final Action1<Animator> endListener) {
        animateHeight(view, start, end, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // endListener may be null; the adapter is still added but then does nothing when
                // the animation ends.
                if (endListener != null) {
                    endListener.call(animation);
                }
            }
        });
    }

    public static void animateHeight(final View view, int start, int end, Animator.AnimatorListener listener) {
        ValueAnimator heightAnimator = createHeightAnimator(view, start, end);
        if (listener != null) {
            heightAnimator.addListener(listener);
        }
        heightAnimator.start();
    }

    public static ValueAnimator createHeightAnimator(final View view, int start, int end) {
        // The height is set to start before the animator runs, so the first frame does not jump
        // from the view's current height. For start 0 and end 200, the height moves from 0 to 200
        // over 1000 ms.
        updateHeight(view, start);
        ValueAnimator heightAnimator = ValueAnimator.ofInt(start, end)
                .setDuration(1000);
        heightAnimator.addUpdateListener(animator -> {
            Integer value = (Integer) animator.getAnimatedValue();
            updateHeight(view, value);
        });
        return heightAnimator;
    }

    public static void updateHeight(View view, Integer value) {
        // The view must already have layout params; requestLayout makes the new size take effect.
        view.getLayoutParams().height = value;
        view.requestLayout();
    }

    public static void updateWidth(View view, int value) {
        view.getLayoutParams().width = value;
        view.requestLayout();
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }


}
