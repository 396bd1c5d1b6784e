/*
 * Turns off the over-scroll effect in all three constructors, so the list shows no edge glow or
 * bounce however it is created.
 */
package com.talnedor.lysmk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 禁用越界滚动效果的ListView
 */
public class SupportListView extends ListView {

    public SupportListView(Context context) {
        super(context);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public SupportListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public SupportListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }
}
