package com.lorlalix.information.utils;

import android.content.Context;

/**
 * Screen size and dp-to-pixel conversion from the context's display metrics.
 */
public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. For example, 5dp at density 1.5 is 7.5, plus 0.5
        // gives 8 instead of the truncated 7.
        return (int) (dpValue * scale + 0.5f);
    }
}
