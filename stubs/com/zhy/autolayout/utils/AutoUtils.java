/*
 * Stand-in for AutoLayout's com.zhy.autolayout.utils.AutoUtils (AutoLayout is not served by a
 * registry). Sizes written for a design screen width (meta-data "design_width" of the
 * application) are scaled to the real screen width; without that meta-data the ratio is 1.
 */
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AutoUtils {

    private static float ratio = 1f;
    private static boolean initialized;
    private static final Object SCALED = new Object();

    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            int designWidth = meta == null ? 0 : meta.getInt("design_width", 0);
            if (designWidth > 0) {
                ratio = context.getResources().getDisplayMetrics().widthPixels / (float) designWidth;
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            ratio = 1f;
        }
    }

    /** Real pixels per design pixel. */
    public static float getPercentWidth1px() {
        return ratio;
    }

    private static int scale(int px) {
        return px > 0 ? Math.round(px * ratio) : px;
    }

    /** Scales the fixed sizes, margins, paddings and text sizes of the view and its children once. */
    public static void autoSize(View view) {
        init(view.getContext());
        if (ratio == 1f || view.getTag(android.R.id.custom) == SCALED) {
            return;
        }
        view.setTag(android.R.id.custom, SCALED);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.width = scale(lp.width);
            lp.height = scale(lp.height);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.setMargins(scale(mlp.leftMargin), scale(mlp.topMargin), scale(mlp.rightMargin), scale(mlp.bottomMargin));
            }
        }
        view.setPadding(scale(view.getPaddingLeft()), scale(view.getPaddingTop()),
                scale(view.getPaddingRight()), scale(view.getPaddingBottom()));
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * ratio);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                autoSize(group.getChildAt(i));
            }
        }
    }
}
