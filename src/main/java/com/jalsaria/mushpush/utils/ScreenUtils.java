package com.jalsaria.mushpush.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Turns the layout sizes used in code into pixels of this screen.
 */
public class ScreenUtils {
    private static ScreenUtils screenUtils;

    /**
     * This is lazy and unsynchronized. The class has no state, so a second instance would behave
     * the same.
     */
    public static ScreenUtils getScreen() {
        if (screenUtils == null) {
            screenUtils = new ScreenUtils();
        }
        return screenUtils;
    }

    /**
     * A size in dp, in pixels.
     */
    public int mm2dp(Context context, float value) {
        // Adding 0.5 before the cast rounds positive sizes to the nearest pixel: 2.4 gives 2 and
        // 2.5 gives 3.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * A size in sp, in pixels.
     */
    public int sp2px(Context context, float value) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
