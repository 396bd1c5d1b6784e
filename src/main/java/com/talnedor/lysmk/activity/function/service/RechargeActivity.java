/*
 * Shows three carrier entries for phone top-up. Two of them open HelpActivity with a help code
 * chosen per entry, and the third only shows a toast. onCreate sets the layout and registers this
 * activity as the click listener of all three.
 */
package com.talnedor.lysmk.activity.function.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.AbsLayoutActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.activity.function.HelpActivity;
import com.talnedor.opensdk.util.ToastUtils;

/**
 * 手机充值页面
 */
public class RechargeActivity extends BaseActivity implements AbsLayoutActivity.TitleBarInitializer,View.OnClickListener {

    @Override
    public void initTitleBar(TitleBarViews views) {
        views.getRightText().setText(R.string.recharge);
    }

    /* 初始化点击事件 */
    private void initView() {
        LinearLayout telecom = (LinearLayout) findViewById(R.id.tv_china_telecom);
        LinearLayout union = (LinearLayout) findViewById(R.id.tv_china_union);
        LinearLayout move = (LinearLayout) findViewById(R.id.tv_china_move);
        telecom.setOnClickListener(this);
        union.setOnClickListener(this);
        move.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_recharge, this);
        initView();
    }

    @Override
    public void onClick(View v) {
        // The Intent targets HelpActivity from the start, and each case only adds its helpCode,
        // 135 or 136.
        Intent intent = new Intent(this, HelpActivity.class);
        switch (v.getId()) {
            case R.id.tv_china_telecom:
                intent.putExtra("helpCode", 135);
                break;
            case R.id.tv_china_union:
                intent.putExtra("helpCode", 136);
                break;
            case R.id.tv_china_move:
                // Returning here skips startActivity, so this entry never leaves the screen.
                ToastUtils.show(this, "业务即将开通，敬请期待");
                return;
        }
        // Reached by the first two entries; these three views are the only ones registered with
        // this listener.
        startActivity(intent);
    }
}
