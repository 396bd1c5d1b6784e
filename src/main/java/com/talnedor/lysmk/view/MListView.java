/*
 * Measures the list to the full height of its items, passing the width spec through unchanged.
 */
package com.talnedor.lysmk.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 这个view是自适应高度的
 */
public class MListView extends SupportListView {


    public MListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


        // A very large AT_MOST height lets every item be measured. The shift by two keeps the size
        // clear of the two mode bits at the top of a measure spec.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
