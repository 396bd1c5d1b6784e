/*
 * Adds a hidden view at the top of an activity's decor view, as high as the system status bar, so
 * a colour can show behind a transparent status bar. Config reads that height once, then
 * setTintColor and setTintEnabled only change the view's background and visibility.
 */
package com.pelnetro.citizencloud.common.photoselector;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 透明状态栏下在状态栏位置铺一层底色
 */
public class StatusBarHelper {

    public static class Config {
        private final int statusBarHeight;

        Config(Activity activity) {
            int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            // When the platform dimen is not found, getIdentifier returns 0, the height becomes 0
            // and the tint view has no height.
            statusBarHeight = resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
        }

        public int getStatusBarHeight() {
            return statusBarHeight;
        }
    }

    private final Config config;
    private final View tintView;

    public StatusBarHelper(Activity activity) {
        config = new Config(activity);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        tintView = new View(activity);
        // The FrameLayout parameters with Gravity.TOP pin the view to the decor's top edge at full
        // width.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, config.getStatusBarHeight(), Gravity.TOP);
        tintView.setLayoutParams(params);
        // The view stays hidden until setTintEnabled(true) is called.
        tintView.setVisibility(View.GONE);
        decor.addView(tintView);
    }

    public Config getConfig() {
        return config;
    }

    public void setTintColor(int color) {
        tintView.setBackgroundColor(color);
    }

    public void setTintEnabled(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
}
