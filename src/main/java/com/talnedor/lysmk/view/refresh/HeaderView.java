/*
 * Header for pull-down refresh. It spins its globe icon while refreshing, and reports its own
 * measured height from the first layout as the maximum pull offset. States 0 and 1 stop or keep
 * still, and state 2 starts the endless 400 ms spin. finished stops the spin but leaves the stored
 * state unchanged.
 */
package com.talnedor.lysmk.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;

import com.talnedor.lysmk.R;

/**
 * 顶部下拉刷新View
 *
 */
public class HeaderView extends RelativeLayout implements PullRefreshView {
    private int state = 0;
    /**
     * Captured once in initViews; getMaxOffset returns 0 until the first layout.
     */
    private int measuredHeight;
    private View ivGlobe;
    private RotateAnimation rotateAnimation;

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderView(Context context) {
        super(context);
    }

    private void initViews() {
        measuredHeight = getMeasuredHeight();
        ivGlobe = findViewById(R.id.iv_globe);
        rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(400);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    @Override
    public void finished(boolean succeeded) {
        ivGlobe.clearAnimation();
    }

    @Override
    public int getMaxOffset() {
        return measuredHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The views are set up once, on the first layout, because the measured height is only
        // known then.
        if (ivGlobe == null) {
            initViews();
        }
    }

    @Override
    public void setState(int state) {
        if (state == this.state)
            return;
        switch (state) {
            // 初始状态
            case 0:
                ivGlobe.clearAnimation();
                break;
            // 释放刷新
            case 1:
                // The release state changes no view but is still recorded.
                break;
            // 正在刷新
            case 2:
                ivGlobe.startAnimation(rotateAnimation);
                break;
        }
        this.state = state;
    }
}
