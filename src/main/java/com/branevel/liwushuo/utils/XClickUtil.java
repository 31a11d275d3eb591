/*
 * Flags a click as a fast repeat when the same view was clicked within a given interval, keeping
 * the last view and time in static state shared by all callers.
 */
package com.branevel.liwushuo.utils;

import android.os.SystemClock;
import android.view.View;

import java.lang.ref.WeakReference;

public class XClickUtil {
    /**
     * Held weakly, so remembering a view does not keep it in memory after it is discarded.
     */
    private static WeakReference<View> lastView = new WeakReference<>(null);
    private static long lastClickTime;

    // 同一个控件在 intervalMillis 内的第二次点击
    public static boolean isFastDoubleClick(View view, long intervalMillis) {
        long time = SystemClock.elapsedRealtime();
        // The record is updated even on a fast click, so with 500 ms, clicks at 0, 400 and 800 ms
        // make both later ones fast; a click on another view resets the check.
        boolean fast = lastView.get() == view && time - lastClickTime < intervalMillis;
        lastView = new WeakReference<>(view);
        lastClickTime = time;
        return fast;
    }
}
