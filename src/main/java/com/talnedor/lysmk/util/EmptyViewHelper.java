/*
 * Places an empty-state view into a ListView's parent layout and registers it as the list's empty
 * view. For the four supported parent types, it adds the view as wrap-content and centred. Only a
 * LinearLayout parent also gets a top margin derived from the screen height.
 */
package com.talnedor.lysmk.util;

import android.graphics.Point;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

public class EmptyViewHelper {
    /**
     * Accepts only ListView; placeInParent does the work.
     */
    public static void attachEmptyView(ListView view, View emptyView, int emptyTextHeight) {
        placeInParent(view, emptyView, emptyTextHeight);
    }

    private static void placeInParent(View view, View emptyView, int emptyTextHeight) {
        ViewParent parent = view.getParent();
        if (parent != null) {
            ViewGroup parentGroup = (ViewGroup)parent;
            Point point = CommonUtils2.getScreenSize(view.getContext());
            // Usable height is the screen height minus 48dp and the status bar, minus another 48dp
            // when a navigation bar is present.
            float usableHeight = (float)point.y - DensityUtils.dpToPx(view.getContext(), 48.0F) - (float)DisplayUtils.getStatusBarHeight(view.getContext());
            if(CommonUtils2.hasNavigationBar(view.getContext())) {
                usableHeight -= DensityUtils.dpToPx(view.getContext(), 48.0F);
            }

            // For example, a 1920px screen with 48dp = 144px, a 72px status bar and a navigation
            // bar gives 1560. With emptyTextHeight 101, the integer half is 50, so the offset is
            // 780 - 50 = 730.
            float topOffset = usableHeight / 2.0F - (float)(emptyTextHeight / 2);
            if(parent instanceof LinearLayout) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                // 17 is Gravity.CENTER, and -2 is WRAP_CONTENT.
                layoutParams.gravity = 17;
                layoutParams.topMargin = (int)topOffset;
                parentGroup.addView(emptyView, layoutParams);
            } else if(parent instanceof RelativeLayout) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
                // 13 is RelativeLayout.CENTER_IN_PARENT.
                layoutParams.addRule(13);
                parentGroup.addView(emptyView, layoutParams);
            } else if(parent instanceof FrameLayout) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
                layoutParams.gravity = 17;
                parentGroup.addView(emptyView, layoutParams);
            } else if(parent instanceof CoordinatorLayout) {
                CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(-2, -2);
                layoutParams.gravity = 17;
                parentGroup.addView(emptyView, layoutParams);
            }
        }

        // This also runs when there is no parent or the parent type is not handled. In that case
        // the view is made visible but not added here.
        emptyView.setVisibility(View.VISIBLE);
        if (view instanceof ListView) {
            ((ListView) view).setEmptyView(emptyView);
        }
    }
}
