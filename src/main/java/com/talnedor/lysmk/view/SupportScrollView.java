/*
 * Turns off the over-scroll effect in all three constructors, so the scroll view shows no edge
 * glow or bounce however it is created.
 */
package com.talnedor.lysmk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 禁用越界滚动效果的ScrollView
 */
public class SupportScrollView extends ScrollView {

    public SupportScrollView(Context context) {
        super(context);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public SupportScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public SupportScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }
}
