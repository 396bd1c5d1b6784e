/*
 * Styles an activity window's status and navigation bars. StatusBarBuilder collects options from
 * an Activity, and apply() builds a StatusBarUtil that runs applyStyle once. Below KitKat nothing
 * happens. Otherwise the reflection-based dark-icon hooks and the API 23 light-status-bar step run
 * first. Then either the Lollipop path (system UI flags and bar colors) or the KitKat path
 * (translucent-status flag) runs. The handled flag links the steps: once a reflection hook
 * succeeds, the API 23 step is skipped and no placeholder view is added.
 */
package com.talnedor.lysmk.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {

    /**
     * Dark status bar icons requested; read by both reflection hooks and by the API 23 step.
     */
    private boolean darkFont = false;

    private boolean transparentStatusBar = false;

    private boolean transparentNavBar = false;

    /**
     * When true, either version path posts StatusBarPaddingTask to actionBarView, so that view
     * grows by the status bar height.
     */
    private boolean fitActionBar = false;

    /**
     * Set true by setMeizuDarkIcon or setMiuiDarkIcon only when their reflection succeeds. After
     * that, applyMarshmallowStyle returns early and neither version path adds a placeholder.
     */
    private boolean handled = false;

    // -1 means no color was set
    private int statusBarColor;
    private int minSdk;
    private Window window;
    /**
     * Holds the placeholder made by the latest addStatusBarPlaceholder call.
     */
    private View statusBarView;
    private View actionBarView;
    private boolean placeholderEnabled;
    /**
     * Placeholder background; it takes precedence over statusBarColor when both are set.
     */
    private Drawable statusBarDrawable;

    /**
     * The base step runs before the version step, so handled is already decided when the version
     * step chooses whether to add a placeholder.
     */
    private void applyStyle() {
        if (isBelowKitKat()) {
            return;
        }
        applyBaseStyle();
        // Only one version branch runs: API 21 and up take the Lollipop path, API 19 and 20 the
        // KitKat one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyLollipopStyle();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            applyKitKatStyle();
        }
    }

    /**
     * The reflection hooks run first. If one succeeds, handled is set and applyMarshmallowStyle
     * skips the platform light-status-bar flag.
     */
    private void applyBaseStyle() {
        applyVendorDarkIcon();
        applyMarshmallowStyle();
    }

    @TargetApi(19)
    private void applyKitKatStyle() {
        WindowManager.LayoutParams params = window.getAttributes();
        // The flag is cleared when the option is false, so this call also undoes a translucent
        // status bar set earlier.
        if (transparentStatusBar) {
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            params.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        window.setAttributes(params);

        // With fitActionBar set, actionBarView must be non-null, or fitActionBarView throws
        // IllegalArgumentException.
        if (fitActionBar) {
            fitActionBarView(actionBarView);
        }

        // A placeholder is added only when neither reflection hook succeeded.
        if (placeholderEnabled && !handled) {
            addStatusBarPlaceholder(window.getContext(), (ViewGroup) window.getDecorView());
        }
    }

    @TargetApi(21)
    private void applyLollipopStyle() {
        if (Build.VERSION.SDK_INT < 21) return;

        // Starts from the current visibility, so flags set earlier, such as the light-status-bar
        // flag from the API 23 step, are kept.
        int visibility = window.getDecorView().getSystemUiVisibility();
        // Either option lays content out behind the status bar. The bar gets statusBarColor when a
        // color was set (not -1), and Color.TRANSPARENT otherwise.
        if (transparentStatusBar || statusBarColor != -1) {
            visibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.setStatusBarColor(statusBarColor == -1 ? Color.TRANSPARENT : statusBarColor);
        }
        if (transparentNavBar) {
            visibility |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            // The navigation bar reuses statusBarColor and falls back to transparent in the same
            // way.
            window.setNavigationBarColor(statusBarColor == -1 ? Color.TRANSPARENT : statusBarColor);
        }

        if (fitActionBar) {
            fitActionBarView(actionBarView);
        }
        // Written once, after both bar options have added their flags to the local copy.
        window.getDecorView().setSystemUiVisibility(visibility);

        if (placeholderEnabled && !handled) {
            addStatusBarPlaceholder(window.getContext(), (ViewGroup) window.getDecorView());
        }
    }

    @TargetApi(23)
    private void applyMarshmallowStyle() {
        // Returns early once a reflection hook has succeeded, so the two dark-icon mechanisms are
        // not both applied.
        if (handled) return;
        if (Build.VERSION.SDK_INT < 23) return;
        if (darkFont) {
            int visibility = window.getDecorView().getSystemUiVisibility();
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            // setStatusBarColor and the light-status-bar flag only take effect while the window
            // draws the system bar backgrounds, hence this flag first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(visibility);
        }

    }

    /**
     * Tries setMeizuDarkIcon and, only if it throws (for example when a reflected field is
     * absent), setMiuiDarkIcon. If both throw, the failure is swallowed and handled stays false.
     */
    private void applyVendorDarkIcon() {
        try {
            setMeizuDarkIcon(darkFont);
        } catch (Exception e) {
            // fall back to the MIUI flag
            try {
                setMiuiDarkIcon(darkFont);
            } catch (Exception e1) {
                // ignored
            }
        }
    }

    /**
     * Private: in this code, instances come only from StatusBarBuilder.apply().
     */
    private StatusBarUtil(
            int minSdk,
            Window window,
            boolean darkFont,
            boolean transparentStatusBar,
            boolean transparentNavBar,
            boolean fitActionBar,
            View actionBarView,
            boolean placeholderEnabled,
            int statusBarColor,
            Drawable statusBarDrawable
    ) {
        this.minSdk = minSdk;
        this.window = window;
        this.darkFont = darkFont;
        this.transparentStatusBar = transparentStatusBar;
        this.transparentNavBar = transparentNavBar;
        this.fitActionBar = fitActionBar;
        this.actionBarView = actionBarView;
        this.placeholderEnabled = placeholderEnabled;
        this.statusBarColor = statusBarColor;
        this.statusBarDrawable = statusBarDrawable;
    }


    /**
     * Is KitKat below
     */
    public static boolean isBelowKitKat() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    /**
     * Get status bar height
     */
    @IntRange(from = 0, to = 75)
    public static int getStatusBarHeight(Context context) {
        if (isBelowKitKat()) {
            return 0;
        }
        context = context.getApplicationContext();
        int statusBarHeight = 0;
        // getIdentifier returns 0 for a missing resource, hence the > 0 test.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }



    /**
     * Calls setExtraFlags(value, mask) with the mask set to the dark-mode flag, so only that bit
     * changes: the value is the flag to set it and 0 to clear it. A missing class, field or method
     * throws before handled is set.
     */
    private void setMiuiDarkIcon(boolean darkMode) throws Exception {
        Class<? extends Window> clazz = window.getClass();
        Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
        int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
        Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
        extraFlagField.invoke(window, darkMode ? darkModeFlag : 0, darkModeFlag);
        handled = true;
    }

    private void setMeizuDarkIcon(boolean value) throws Exception {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        Class<?> cls = Class.forName("android.view.WindowManager$LayoutParams");
        int darkFlag = cls.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON").getInt(layoutParams);
        Field meizuFlags = cls.getDeclaredField("meizuFlags");
        // setAccessible lets the field be read and written even if it is not public.
        meizuFlags.setAccessible(true);
        int bit = meizuFlags.getInt(layoutParams);
        if (value) {
            bit |= darkFlag;
        } else {
            bit &= ~darkFlag;
        }
        meizuFlags.set(layoutParams, bit);
        handled = true;
    }


    /**
     * Adds a full-width view, as tall as the status bar, at the top of the container. Its
     * background is statusBarDrawable, else statusBarColor, else none. Each call adds a new view,
     * and statusBarView keeps only the latest.
     */
    private void addStatusBarPlaceholder(Context context, ViewGroup container) {
        statusBarView = new View(context);
        // FrameLayout params with TOP gravity match the decor view, which is a FrameLayout.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(context));
        layoutParams.gravity = Gravity.TOP;
        statusBarView.setLayoutParams(layoutParams);
        if (statusBarDrawable != null) {
            statusBarView.setBackgroundDrawable(statusBarDrawable);
        } else if (statusBarColor != -1) {
            statusBarView.setBackgroundColor(statusBarColor);
        }
        container.addView(statusBarView);
    }

    private void fitActionBarView(View actionBarView) {
        if (actionBarView == null)
            throw new IllegalArgumentException("'actionBarView' cannot be null.");

        // Posting defers the padding change to the view's message queue, so it reads the view's
        // layout params after the current setup code has finished.
        actionBarView.post(new StatusBarPaddingTask(StatusBarUtil.this, actionBarView));
    }

    /**
     * Start a status bar builder
     */
    public static StatusBarBuilder with(@NonNull Activity activity) {
        StatusBarBuilder builder = new StatusBarBuilder();
        builder.fromActivity(activity);
        return builder;
    }

    /**
     * Status bar builder
     */
    public static class StatusBarBuilder {

        private Window window;
        private Drawable statusBarDrawable;
        private boolean placeholderEnabled;
        private View actionBarView;

        /**
         * -1 means no minimum; with this default, apply() always goes on to build and apply the
         * style.
         */
        private int minSdk = -1;

        private boolean darkFont = false;
        private boolean transparentStatusBar = false;
        private boolean transparentNavBar = false;
        private boolean fitActionBar = false;
        /**
         * -1 means no color, matching the checks in StatusBarUtil.
         */
        private int statusBarColor = -1;

        public StatusBarBuilder fromActivity(@NonNull Activity activity) {
            this.window = activity.getWindow();
            return this;
        }


        public StatusBarBuilder setTransparentStatusBar(boolean transparent) {
            transparentStatusBar = transparent;
            return this;
        }

        public StatusBarBuilder setDarkFont(boolean dart) {
            this.darkFont = dart;
            return this;
        }


        public void apply() {
            if (minSdk != -1 && minSdk <= Build.VERSION.SDK_INT) {
                return;
            }
            // Each apply() builds a fresh StatusBarUtil, so handled starts false on every call.
            new StatusBarUtil(
                    minSdk, window, darkFont, transparentStatusBar,
                    transparentNavBar, fitActionBar, actionBarView, placeholderEnabled,
                    statusBarColor, statusBarDrawable
            ).applyStyle();
        }
    }
}
