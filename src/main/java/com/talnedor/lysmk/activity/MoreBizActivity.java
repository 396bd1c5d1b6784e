/*
 * Shows the activity_biz_more screen, with a ConvenientLifeFragment placed in its
 * fragment_convenient_life container. It passes itself to setContentLayout as the title bar
 * initializer, and initTitleBar sets the right-hand title text to the "more" string. The layout is
 * set before initView so the container exists when the fragment is added.
 */
package com.talnedor.lysmk.activity;

import android.os.Bundle;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.AbsLayoutActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.home.ConvenientLifeFragment;

public class MoreBizActivity extends BaseActivity implements AbsLayoutActivity.TitleBarInitializer{

    private ConvenientLifeFragment convenientFragment;

    private void initView() {
        convenientFragment = new ConvenientLifeFragment();
        addFragment(R.id.fragment_convenient_life, convenientFragment);
    }

    @Override
    public void initTitleBar(TitleBarViews titleBarViews) {
        titleBarViews.getRightText().setText(R.string.more);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_biz_more, this);
        initView();
    }
}
