/*
 * Menu for housing-fund queries with two entries, each opening a detail screen with a query title;
 * unlike the social insurance screens, no card check comes before navigation. The balance entry
 * opens MyGoldDetailsActivity, and the deposit-details entry opens HistoryDealActivity with
 * billType "4".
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

/**
 * 菜单服务 - 余额查询
 */
public class SurplusGoldQueryActivity extends BaseActivity implements AbsLayoutActivity.TitleBarInitializer,View.OnClickListener{
    @Override
    public void initTitleBar(TitleBarViews views) {
        views.getRightText().setText(R.string.gold_query);
    }

    /* 初始化点击事件 */
    private void initView() {
        LinearLayout accFund = (LinearLayout) findViewById(R.id.tv_query_gold);
        LinearLayout details = (LinearLayout) findViewById(R.id.tv_pay_details);
        accFund.setOnClickListener(this);
        details.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_gold_query, this);
        setTitleBarBackground(R.color.white);
        initView();
    }

    @Override
    public void onClick(View v) {
        // Each case adds its extras and sets the target class on this one Intent.
        Intent intent = new Intent();
        switch (v.getId()) {
            //公积金查询
            case R.id.tv_query_gold:
                intent.putExtra("query",getString(R.string.my_surplus_gold));
                intent.setClass(this, MyGoldDetailsActivity.class);
                break;
            //公积金缴存明细查询
            case R.id.tv_pay_details:
                intent.putExtra("query",getString(R.string.pay_details_query));
                intent.putExtra("billType","4");
                intent.setClass(this, HistoryDealActivity.class);
                break;
        }
        // Called after the switch for both entries, which are the only views registered with this
        // listener.
        startActivity(intent);
    }
}
