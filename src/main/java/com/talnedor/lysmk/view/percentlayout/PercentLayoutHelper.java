/*
 * Shared by the percent layouts. When a layout's params are inflated, readInfo turns the percent
 * attributes into fractions. On each measure pass, adjustChildren rewrites each percent child's
 * width and height from the parent's size before the parent measures its children. PercentInfo is
 * the per-child state carried inside its LayoutParams and reached through PercentParams.
 */
package com.talnedor.lysmk.view.percentlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.talnedor.lysmk.R;

/**
 * Child sizes given as a fraction of the parent: app:layout_widthPercent / layout_heightPercent
 * (e.g. "50%").
 */
class PercentLayoutHelper {

    static final class PercentInfo {
        /**
         * -1 means the attribute was not given, and adjustChildren skips negative values.
         */
        float widthPercent = -1f;
        float heightPercent = -1f;
    }

    interface PercentParams {
        PercentInfo getPercentInfo();
    }

    static PercentInfo readInfo(Context context, AttributeSet attrs) {
        PercentInfo info = new PercentInfo();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PercentLayout_Layout);
        // With base 1, "50%" reads as 0.5. An absent attribute returns the -1 default.
        info.widthPercent = a.getFraction(R.styleable.PercentLayout_Layout_layout_widthPercent, 1, 1, -1f);
        info.heightPercent = a.getFraction(R.styleable.PercentLayout_Layout_layout_heightPercent, 1, 1, -1f);
        a.recycle();
        return info;
    }

    /** Sets the percent sizes of the children from the parent's measure specs. */
    static void adjustChildren(ViewGroup parent, int widthMeasureSpec, int heightMeasureSpec) {
        // Space left inside the padding. For example, size 1000 with 20 padding on each side gives
        // 960, so 50% sets a width of 480.
        int width = View.MeasureSpec.getSize(widthMeasureSpec) - parent.getPaddingLeft() - parent.getPaddingRight();
        int height = View.MeasureSpec.getSize(heightMeasureSpec) - parent.getPaddingTop() - parent.getPaddingBottom();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // Children whose params carry no PercentInfo keep their declared size.
            if (!(params instanceof PercentParams)) {
                continue;
            }
            PercentInfo info = ((PercentParams) params).getPercentInfo();
            if (info.widthPercent >= 0) {
                params.width = Math.round(width * info.widthPercent);
            }
            // Under UNSPECIFIED the spec size is no real limit, so heights are left as declared.
            if (info.heightPercent >= 0 && View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.UNSPECIFIED) {
                params.height = Math.round(height * info.heightPercent);
            }
        }
    }
}
