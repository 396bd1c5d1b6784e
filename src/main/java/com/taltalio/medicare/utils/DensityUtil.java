/*
 * Needs no Context, because density comes from Resources.getSystem().
 */
package com.taltalio.medicare.utils;

import android.content.res.Resources;

public class DensityUtil {

    /**
     * dp转px，按系统屏幕密度计算
     */
    public static int dip2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5,
        // truncated to 28 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
