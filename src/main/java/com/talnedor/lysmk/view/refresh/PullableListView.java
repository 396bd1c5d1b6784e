/*
 * ListView that tells the refresh layout when it is at its top or bottom edge, so a pull there can
 * start a refresh or a load. Each direction can be switched off with setPullDown or setPullUp, and
 * then always reports false. An empty list allows both pulls.
 */
package com.talnedor.lysmk.view.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.talnedor.lysmk.view.SupportListView;

/**
 * 可上拉、下拉刷新的ListView。
 */
public class PullableListView extends SupportListView implements Pullable {
    private boolean pullDownEnabled = true;
    private boolean pullUpEnabled = true;

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 如果到了最顶部,而且是下拉,那么它就扩展下拉(头部)
     */
    @Override
    public boolean canPullDown() {
        // Pulling down is allowed when the first item is shown and its top has not scrolled above
        // the list's top edge.
        if (pullDownEnabled) {
            if (getCount() == 0) {
                // 没有item的时候也可以下拉刷新
                return true;
            } else
                // 滑到ListView的顶部了
                return getFirstVisiblePosition() == 0
                        && getChildAt(0).getTop() >= 0;
        } else {
            // Reached only when disabled, so this is always false.
            return pullDownEnabled;
        }


    }

    @Override
    public boolean canPullUp() {
        if (pullUpEnabled) {
            if (getCount() == 0) {
                // 没有item的时候也可以上拉加载
                return true;
            } else if (getLastVisiblePosition() == getCount() - 1) {
                // 滑到底部了
                if (getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()) != null
                        && getChildAt(
                        getLastVisiblePosition() - getFirstVisiblePosition()).getBottom() <= getMeasuredHeight())
                    return true;
                else
                    return false;

            }
        }
        return false;
    }

    public void setPullDown(boolean pd) {
        this.pullDownEnabled = pd;

    }

    public void setPullUp(boolean pu) {
        this.pullUpEnabled = pu;
    }
}
