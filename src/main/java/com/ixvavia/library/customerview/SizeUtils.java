/*
 * Converts dp to whole pixels by display density, rounding to the nearest. For example, 3dp at
 * density 1.5 gives (int)(4.5 + 0.5) = 5.
 */
package com.ixvavia.library.customerview;

import android.content.Context;

/**
 * 尺寸换算
 */
public class SizeUtils {

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
