/*
 * Menu screen for fund loan queries, where each of three tappable rows opens a different screen.
 * The history screen is opened with billType "5" and a query title as extras. The other two
 * screens get no extras.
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

public class GoldLoansActivity extends BaseActivity implements AbsLayoutActivity.TitleBarInitializer,View.OnClickListener {


    /**
     * All three rows share this activity as their click listener, and onClick tells them apart by
     * view id.
     */
    private void initView() {
        LinearLayout tv_query_loans = (LinearLayout) findViewById(R.id.tv_query_loans);
        LinearLayout tv_query_details = (LinearLayout) findViewById(R.id.tv_query_details);
        LinearLayout tv_query_rate = (LinearLayout) findViewById(R.id.tv_query_rate);

        tv_query_loans.setOnClickListener(this);
        tv_query_details.setOnClickListener(this);
        tv_query_rate.setOnClickListener(this);
    }

    @Override
    public void initTitleBar(TitleBarViews titleBarViews) {
        titleBarViews.getRightText().setText(R.string.gold_loans);

    }

    /**
     * A fresh intent is built for each tap. Only the three rows registered in initView call this,
     * and each id has a case that sets the target class.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.tv_query_loans:
                intent.setClass(this, LoansMsgQueryActivity.class);
                break;
            case R.id.tv_query_details:
                // billType and the title string are passed as extras for HistoryDealActivity to
                // read.
                intent.putExtra("billType","5");
                intent.putExtra("query",getString(R.string.loans_detail_query));
                intent.setClass(this,HistoryDealActivity.class);
                break;
            case R.id.tv_query_rate:
                intent.setClass(this,LoansRateDetailsActivity.class);
                break;
        }
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run after setContentLayout, because it looks up the rows in that layout.
        setContentLayout(R.layout.activity_gold_loans, this);
        initView();
    }
}
