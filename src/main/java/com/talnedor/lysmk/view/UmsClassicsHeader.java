/*
 * Pull-to-refresh header for SmartRefreshLayout. It inflates a layout with a tip text, an arrow
 * and a progress bar, and switches between them as the refresh state changes. The layout drives it
 * through onStateChanged on each state transition and through onFinish when refreshing ends. The
 * drag and animation callbacks are empty, so the arrow rotation is the only movement the header
 * adds.
 */
package com.talnedor.lysmk.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class UmsClassicsHeader extends LinearLayout implements RefreshHeader {

    private ProgressBar progressBar;
    private TextView tipsTextView;
    private ImageView arrowImageView;

    public UmsClassicsHeader(Context context) {
        this(context, null);
    }

    public UmsClassicsHeader(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        // With attachToRoot true, the layout's views become children of this LinearLayout and the
        // returned root is this header itself.
        View root = LayoutInflater.from(context).inflate(R.layout.chinaums_orderlist_head, this, true);
        tipsTextView = (TextView) root.findViewById(R.id.head_tipsTextView);
        arrowImageView = (ImageView) root.findViewById(R.id.head_arrowImageView);
        progressBar = (ProgressBar) root.findViewById(R.id.head_progressBar);

    }


    @NonNull
    @Override
    public View getView() {
        return this;//真实的视图就是自己，不能返回null
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;//是否支持水平拖动

    }

    /**
     * The kernel and heights are not kept; the header never calls back into the layout.
     */
    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {


    }

    /**
     * Pull progress is ignored: the arrow flips only when the state changes to ReleaseToRefresh.
     */
    @Override
    public void onPulling(float percent, int offset, int height, int extendHeight) {
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int headHeight, int extendHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int headHeight, int extendHeight) {

    }

    /**
     * Hides the spinner and shows a success or failure tip. The text stays until the next None or
     * PullDownToRefresh state resets it.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        progressBar.setVisibility(View.GONE);
        if (success) {
            tipsTextView.setText("刷新完成");
        } else {
            tipsTextView.setText("刷新失败");
        }
        // Returning 0 reports no extra finish-animation time to the layout.
        return 0;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Any other RefreshState leaves the views unchanged, so they keep the look of the last
        // state listed here.
        switch (newState) {
            case PullDownToRefresh:   //——下拉刷新——开始下拉
                tipsTextView.setText("下拉刷新");
                arrowImageView.setVisibility(VISIBLE);//显示下拉箭头
                progressBar.setVisibility(GONE);//隐藏 旋转刷新进度条
                arrowImageView.animate().rotation(0);//箭头 回正
                break;
            // None resets the header exactly like the start of a pull, so a finished refresh goes
            // back to the arrow look.
            case None:
                tipsTextView.setText("下拉刷新");
                arrowImageView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);//隐藏进度条
                arrowImageView.animate().rotation(0);//箭头 回正
                break;
            case ReleaseToRefresh: //——释放刷新——松手刷新
                tipsTextView.setText("松开刷新");
                // The animator rotates from the arrow's current angle, so a later
                // PullDownToRefresh or None animates it back to 0.
                arrowImageView.animate().rotation(-180);//向上的箭头
                break;
            case Refreshing:  //——正在刷新——
                // The arrow is hidden without resetting its rotation; the reset happens on the
                // next None or PullDownToRefresh.
                tipsTextView.setText("努力加载中");
                progressBar.setVisibility(View.VISIBLE);//显示进度条
                arrowImageView.setVisibility(View.GONE);//隐藏箭头
                break;
        }

    }


    /**
     * Theme colors from the layout are ignored; the header keeps the colors of its inflated
     * layout.
     */
    @Override
    public void setPrimaryColors(int... colors) {

    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move along with the content as it is pulled.
        return SpinnerStyle.Translate;
    }
}
