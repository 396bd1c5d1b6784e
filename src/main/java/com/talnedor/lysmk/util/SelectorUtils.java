/*
 * Builds a ColorStateList that maps the pressed, disabled and default states to three given
 * colours.
 */
package com.talnedor.lysmk.util;

import android.content.res.ColorStateList;

class SelectorUtils {

    /** Text colours for the pressed, disabled and normal states. */
    static ColorStateList createColorStateList(int normal, int pressed, int disabled) {
        // ColorStateList uses the first row that matches, so the empty row must stay last as the
        // fallback, and the colour array must keep this order.
        int[][] states = {
                {android.R.attr.state_pressed, android.R.attr.state_enabled},
                {-android.R.attr.state_enabled},
                {}
        };
        return new ColorStateList(states, new int[]{pressed, disabled, normal});
    }
}
