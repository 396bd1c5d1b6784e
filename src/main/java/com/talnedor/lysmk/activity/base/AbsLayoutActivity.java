/*
 * Base activity that builds a shared frame around a subclass's content layout and manages its
 * title bar and status bar. setContentLayout inflates the frame, places the content inside
 * ll_mainContent and sets it as the content view. It then wires the title bar and hands it to the
 * given TitleBarLauncher, or hides the bar when none is given. Methods that touch the title bar
 * need setContentLayout to have run first. Screen size and density are cached in static fields
 * shared by all instances, and status bar styling is applied again on every resume.
 */
package com.talnedor.lysmk.activity.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.util.DisplayUtils;
import com.talnedor.lysmk.util.Logger;
import com.talnedor.lysmk.view.StatusBarTintManager;
import com.talnedor.lysmk.view.StatusBarUtil;

public abstract class AbsLayoutActivity extends FragmentActivity {

    /**
     * Callback that receives the wired title bar views so that each screen can set its own title,
     * icons and actions.
     */
    public interface TitleBarLauncher {
        void initTitleBar(TitleBarViews titleBar);
    }

    public interface TitleBarInitializer extends TitleBarLauncher {
    }

    /**
     * Static, so it is measured once and shared by every activity; zero means not yet measured.
     */
    private static float density;
    private static float screenHeight;
    private static float screenWidth;
    private int title_color;
    private ViewGroup activity_title_bar;
    private TitleBarLauncher titleBarLauncher;

    protected TitleBarViews titleBar;

    private void createTitleBar(View v) {
        titleBar = new TitleBarViews();
        titleBar.setBackIcon((ImageView) v.findViewById(R.id.iv_back));
        titleBar.setCloseIcon((ImageView) v.findViewById(R.id.iv_titleImg));
        titleBar.setMenuIcon((ImageView) v.findViewById(R.id.iv_menuIcon));
        titleBar.setTitleText((TextView) v.findViewById(R.id.tv_backText));
        titleBar.setRightText((TextView) v.findViewById(R.id.tv_title));
        titleBar.setLeftText((TextView) v.findViewById(R.id.tv_menuText));

        titleBar.setDivider(v.findViewById(R.id.v_separator));
        titleBar.setTopShadow(v.findViewById(R.id.v_bottom_divider));

        titleBar.setLeftLayout((RelativeLayout) v.findViewById(R.id.rl_titleLeft));
        titleBar.setTitleLayout((RelativeLayout) v.findViewById(R.id.rl_titleCenter));
        titleBar.setRightLayout((RelativeLayout) v.findViewById(R.id.rl_titleRight));

        //隐藏 上分割线
        titleBar.getDivider().setVisibility(View.GONE);
        // These defaults are set before the launcher runs, so a launcher can override the hidden
        // divider or the back click handler.
        titleBar.getBackIcon().setOnClickListener(new BackClickListener(this));

        if (titleBarLauncher != null) {
            titleBarLauncher.initTitleBar(titleBar);
        } else {
            // With no launcher, the whole title bar is hidden.
            disableTitleBar();
        }
    }

    private void disableTitleBar() {
        activity_title_bar.setVisibility(View.GONE);
    }

    private void initWH() {
        int wh[] = DisplayUtils.getScreenSize(this);
        screenWidth = wh[0];
        screenHeight = wh[1];

    }

    protected void enableTitleBar() {
        activity_title_bar.setVisibility(View.VISIBLE);
    }

    public float getDensity() {
        if (density == 0) {
            density = DisplayUtils.getScreenDensity(this);
        }
        return density;
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // Up to Android 6.0 the configuration is reset to defaults before being applied, so values
        // such as font scale fall back to their defaults; newer versions pass it through
        // unchanged.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.M) {
            configuration.setToDefaults();
        }
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    public float getScreenHeight() {
        // Width doubles as the flag for both values, because initWH sets them together.
        if (screenWidth == 0) {
            initWH();
        }
        return screenHeight;
    }

    public float getScreenWidth() {
        if (screenWidth == 0) {
            initWH();
        }
        return screenWidth;
    }

    public int getStatusHeight() {
        // Returns -1 when the platform status_bar_height dimension cannot be found.
        int statusHeight = -1;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusHeight;
    }

    public int getTitleBarHeight() {
        // Gives 0 until setContentLayout has found the title bar.
        return activity_title_bar == null ? 0 : getResources().getDimensionPixelOffset(R.dimen.activity_title_bar_height);
    }

    public void hiddenInput() {
        // When nothing has focus, getCurrentFocus returns null; the resulting exception is caught
        // and logged, so the call does nothing.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            Logger.logStackTrace(e);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void initWindow() {
        // 透明状态栏
        StatusBarUtil.StatusBarBuilder statusBarBuilder = StatusBarUtil.with(this);
        // The builder makes the status bar transparent with dark icons. Extra flags are then OR-ed
        // into the decor view's current visibility, so existing bits are kept.
        statusBarBuilder.setTransparentStatusBar(true);
        statusBarBuilder.setDarkFont(true);
        statusBarBuilder.apply();
        int systemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();

        systemUiVisibility |= 0x80002000;

        getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);

        // 内容延伸到状态栏下
        systemUiVisibility |= 1024;
        systemUiVisibility |= 256;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT); // 5.0透明状态栏
        }
        // This second call adds the layout flags on top of those already set above.
        getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applied on every resume, so the window styling is restored when returning to this
        // activity.
        initWindow();
    }

    protected void setContentLayout(int layoutId, TitleBarLauncher titleBarLauncher) {
        // Uses the default frame layout; setContentLayoutWithNoStatus uses the no-status variant
        // instead.
        setContentLayout(layoutId, R.layout.activity_basic_layout, titleBarLauncher);
    }

    protected void setContentLayoutWithNoStatus(int layoutId, TitleBarLauncher titleBarLauncher) {
        setContentLayout(layoutId, R.layout.activity_basic_layout_no_status, titleBarLauncher);
    }

    protected void setStatusColor(int color) {
        // color is a resource id, resolved here to a color value for the tint.
        StatusBarTintManager tintManager = new StatusBarTintManager(this);
        tintManager.setTintEnabled(true);
        // 设置导航栏或者状态栏的颜色
        tintManager.setTintColor(getResources().getColor(color)); // 颜色资源
    }

    /**
     * Takes a color resource id and also tints the status bar, whereas setTitleBarBg takes a color
     * value and changes only the title bar.
     */
    protected void setTitleBarBackground(int color) {
        this.title_color = color;
        activity_title_bar.setBackgroundColor(getResources().getColor(color));
        setStatusColor(color);
    }

    public void setTitleBarBg(int color) {
        activity_title_bar.setBackgroundColor(color);
    }

    public void showToast(int stringResId) {
        Toast.makeText(this, getText(stringResId), Toast.LENGTH_SHORT).show();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showTopShadow(boolean isShow) {
        // Shows or hides the v_separator view, which createTitleBar starts hidden; titleBar must
        // already exist.
        titleBar.getDivider().setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    protected void setContentLayout(int contentView, int layoutId, TitleBarLauncher titleBarLauncher) {
        // Stored before createTitleBar, which reads it to decide whether to keep the title bar.
        this.titleBarLauncher = titleBarLauncher;

        LayoutInflater inflater = LayoutInflater.from(this);
        final View root = inflater.inflate(layoutId, null);
        final View contentRoot = inflater.inflate(contentView, null);
        LinearLayout mainContent = (LinearLayout) root.findViewById(R.id.ll_mainContent);
        // The subclass layout becomes a child of the frame's ll_mainContent container.
        mainContent.addView(contentRoot);

        activity_title_bar = (ViewGroup) root.findViewById(R.id.activity_title_bar);

        setContentView(root);

        // Runs last; activity_title_bar must already be set because disableTitleBar uses it when
        // no launcher is given.
        createTitleBar(root);
    }
}
