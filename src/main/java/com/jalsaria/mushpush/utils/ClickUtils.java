package com.jalsaria.mushpush.utils;

import android.os.SystemClock;

/**
 * Drops taps that come too soon after the last accepted one.
 */
public class ClickUtils {
    private static final long CLICK_INTERVAL = 800L;
    private static long lastClickTime;
    private static long lastIntervalTime;

    /**
     * True when the click should be handled, false for a repeat within 800 ms.
     */
    public static boolean onDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /**
     * True when more than intervalMs have passed since the last accepted call of this form, false
     * otherwise. It keeps its own time, so ordinary taps don't shorten it.
     */
    public static boolean onDoubleClick(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        if (lastIntervalTime != 0 && now - lastIntervalTime < intervalMs) {
            return false;
        }
        lastIntervalTime = now;
        return true;
    }
}
