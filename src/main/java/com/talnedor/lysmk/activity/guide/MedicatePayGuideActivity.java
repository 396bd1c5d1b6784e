/*
 * Turns the dynamic business screen into a full-screen guide and overlays a bold close label at
 * the top end. The label's top margin is the status bar height plus a 20-pixel gap, and tapping it
 * finishes the activity through GuideCloseListener.
 */
package com.talnedor.lysmk.activity.guide;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.DynamicBizActivity;
import com.talnedor.lysmk.util.DensityUtils;

/**
 * 引导页
 * <p>
 */
public class MedicatePayGuideActivity extends DynamicBizActivity {

    /**
     * 获得状态栏高度
     *
     * @param resources 资源
     * @param key       状态栏高度的资源名
     * @return 状态栏高度加上间距，出错时为90
     */
    private int getStatusBarOffset(Resources resources, String key) {
        // Looks up the platform's dimen by name. If the id is not found, the height stays 0 and
        // the result is just the 20-pixel gap; an exception returns the fixed 90 instead.
        int result = 0;
        int statusBarHeightId = 0;
        try {
            statusBarHeightId = resources.getIdentifier(key, "dimen", "android");
            if (statusBarHeightId > 0) {
                result = resources.getDimensionPixelSize(statusBarHeightId);
            }
        } catch (Exception e) {
            return 90;
        }

        //额外加上20像素间距
        result += 20;

        return result;
    }

    /* (非 Javadoc)
     * <p>Title: onCreate</p>
     * <p>Description: </p>
     * @param savedInstanceState
     * @see DynamicBizActivity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen flag is applied to the window before super.onCreate builds the content.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        TextView close = new TextView(this);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        // The end margin is 15dp converted to pixels; with a 60-pixel status bar, the top margin
        // is 80.
        params.setMargins(0, getStatusBarOffset(getResources(), "status_bar_height"),
                DensityUtils.dipToPx(this, 15.0F), 0);
        close.setLayoutParams(params);
        close.setText(getString(R.string.close_guide));
        close.setTextColor(ContextCompat.getColor(this,R.color.blue_1985ff));
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        close.getPaint().setFakeBoldText(true);
        // The ALIGN_PARENT_END rule only takes effect if the inherited layout is a RelativeLayout.
        layout.addView(close);
        close.setOnClickListener(new GuideCloseListener(this));
    }
}
