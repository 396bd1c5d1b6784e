/*
 * SmartRefreshLayout subclass whose only change is the no-argument finishRefresh(). It calls
 * finishRefresh(0), so finishing begins with no delay.
 */
package com.talnedor.lysmk.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UmsSmartRefreshLayout extends SmartRefreshLayout {
    public UmsSmartRefreshLayout(Context context) {
        super(context);
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    public UmsSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UmsSmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
