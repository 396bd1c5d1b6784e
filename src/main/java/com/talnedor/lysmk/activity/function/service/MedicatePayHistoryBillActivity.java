/*
 * Offers three history-bill categories: drugstore, door and hospital. Each one opens
 * HistoryDealActivity with a title string under "query" and a billType of "0", "1" or "2".
 * onCreate registers this activity as the click listener of the three entries.
 */
package com.talnedor.lysmk.activity.function.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;

/**
 * 医药费缴费-历史账单查询
 */

public class MedicatePayHistoryBillActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void initTitleBar(TitleBarViews views) {
        super.initTitleBar(views);
        TextView tv = views.getRightText();
        tv.setText(R.string.history_bill);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The view id picks both the title and the billType code: drugstore is "0", door is "1"
        // and hospital is "2".
        switch (v.getId()) {
            case R.id.tv_history_drugstore:
                intent.putExtra("query", getString(R.string.drugstore_pay_list));
                intent.putExtra("billType", "0");
                intent.setClass(this, HistoryDealActivity.class);
                break;

            case R.id.tv_history_door:
                intent.putExtra("query", getString(R.string.door_pay_list));
                intent.putExtra("billType", "1");
                intent.setClass(this, HistoryDealActivity.class);
                break;

            case R.id.tv_history_hospital:
                intent.putExtra("query", getString(R.string.hospital_pay_list));
                intent.putExtra("billType", "2");
                intent.setClass(this, HistoryDealActivity.class);
                break;
        }
        // Only the three views registered in onCreate use this listener, and each has its own
        // case, so the intent always has a target class here.
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_medicate_pay_history_order, this);

        // These ids start with tv_, but the layout holds them as LinearLayouts, and each cast must
        // match that layout.
        LinearLayout tv_door = (LinearLayout) findViewById(R.id.tv_history_door);
        LinearLayout tv_drugstore = (LinearLayout) findViewById(R.id.tv_history_drugstore);
        LinearLayout tv_hospital = (LinearLayout) findViewById(R.id.tv_history_hospital);

        tv_door.setOnClickListener(this);
        tv_drugstore.setOnClickListener(this);
        tv_hospital.setOnClickListener(this);

    }
}
