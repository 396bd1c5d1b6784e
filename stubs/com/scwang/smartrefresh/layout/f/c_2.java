/*
 * Stand-in for SmartRefreshLayout's density helper, called by the app under its shrunk name
 * com.scwang.smartrefresh.layout.f.c_2 (SmartRefreshLayout is not served by a registry).
 */
package com.scwang.smartrefresh.layout.f;

import android.content.res.Resources;

public class c_2 {

    /** dp to px with the screen density. */
    public static int b(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
