/*
 * Footer for pull-up loading. On its first layout it finds its child views and builds two
 * rotations: a 180° flip of the pull arrow and an endless spin of the loading icon. setState then
 * swaps icons and label text through state 0 (pull prompt), 3 (release prompt) and 4 (loading).
 * finished(boolean) shows a success or failure icon and text. Because the views are looked up in
 * onLayout, setState and finished must not be called before the view has been laid out once.
 */
package com.talnedor.lysmk.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.util.DisplayUtils;

/**
 * 上拉加载更多
 *
 */
public class FooterView extends RelativeLayout implements PullRefreshView {
    /**
     * Degrees the pull arrow turns when the state changes to 3.
     */
    private final int maxRotation = 180;
    private ImageView loadStateIcon;
    private TextView loadStateText;
    private View pullUpIcon;
    private View loadingIcon;
    private RotateAnimation loadingAnimation, upArrowAnimation;
    /**
     * Starts at 0, so setState(0) is ignored until another state has been set.
     */
    private int state = 0;

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FooterView(Context context) {
        super(context);
    }

    private void initViews() {
        loadingIcon = findViewById(R.id.loading_icon);
        loadStateText = (TextView) findViewById(R.id.loadstate_tv);
        pullUpIcon = findViewById(R.id.pullup_icon);
        loadStateIcon = (ImageView) findViewById(R.id.loadstate_iv);
        upArrowAnimation = new RotateAnimation(0f, maxRotation, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        upArrowAnimation.setDuration(180);
        // Fill-after keeps the arrow flipped after the animation ends, until state 0 or 4 clears
        // it.
        upArrowAnimation.setFillAfter(true);

        loadingAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        loadingAnimation.setDuration(1500);
        loadingAnimation.setRepeatCount(Animation.INFINITE);
        loadingAnimation.setInterpolator(new LinearInterpolator());
    }

    @Override
    public void finished(boolean succeeded) {
        // The state field is not reset here, so it stays at 4; a later setState(0) is what
        // restores the pull prompt.
        loadingIcon.clearAnimation();
        loadingIcon.setVisibility(GONE);
        pullUpIcon.setVisibility(GONE);
        loadStateIcon.setVisibility(VISIBLE);
        if (succeeded) {
            loadStateText.setText("加载成功");
            loadStateIcon.setBackgroundResource(R.drawable.icon_load_succeed);
        } else {
            loadStateText.setText("加载失败");
            loadStateIcon.setBackgroundResource(R.drawable.icon_load_failed);
        }
    }

    @Override
    public int getMaxOffset() {
        double mPixelValue = DisplayUtils.getScreenDensity(getContext());
        // Converts 66.5 dp to pixels, and adding 0.5 before truncating rounds the result: density
        // 2.0 gives 133.5, which becomes 133, and density 1.5 gives 100.25, which becomes 100.
        return (int) (mPixelValue * 66.5 + 0.5);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Views are looked up only once, on the first layout, when the child views exist.
        if (loadStateText == null) {
            initViews();
        }
    }

    @Override
    public void setState(int state) {
        // Repeating the current state is ignored, so a running animation is not restarted.
        if (state == this.state)
            return;
        // Values other than 0, 3 and 4 change no views but are still stored below.
        switch (state) {
            // 初始状态
            case 0:
                loadStateIcon.setVisibility(GONE);
                loadingIcon.setVisibility(GONE);
                loadStateText.setText(R.string.pull_to_refresh_footer_pull_label);
                pullUpIcon.clearAnimation();
                loadingIcon.clearAnimation();
                pullUpIcon.setVisibility(VISIBLE);
                break;
            // 释放加载
            case 3:
                pullUpIcon.startAnimation(upArrowAnimation);
                loadStateText.setText(R.string.pull_to_refresh_footer_release_label);
                break;
            // 正在加载
            case 4:
                pullUpIcon.clearAnimation();
                loadingIcon.setVisibility(VISIBLE);
                // INVISIBLE rather than GONE keeps the arrow's space in the layout, so the text
                // does not shift.
                pullUpIcon.setVisibility(INVISIBLE);
                loadingIcon.startAnimation(loadingAnimation);
                loadStateText.setText(R.string.pull_to_refresh_footer_refreshing_label);
                break;
        }
        this.state = state;
    }
}
