/*
 * Applies the percent sizes read by PercentLayoutHelper to the children of a RelativeLayout.
 */
package com.talnedor.lysmk.view.percentlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout whose children may give their size as a percentage of it.
 */
public class PercentRelativeLayout extends RelativeLayout {

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes are rewritten first so that RelativeLayout's own measuring and positioning use
        // them.
        PercentLayoutHelper.adjustChildren(this, widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public RelativeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Inflated children get params holding their percent info. Params built any other way are
        // ignored by adjustChildren.
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends RelativeLayout.LayoutParams implements PercentLayoutHelper.PercentParams {
        private final PercentLayoutHelper.PercentInfo info;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // The fractions are parsed once per child here rather than on each measure.
            info = PercentLayoutHelper.readInfo(c, attrs);
        }

        @Override
        public PercentLayoutHelper.PercentInfo getPercentInfo() {
            return info;
        }
    }
}
