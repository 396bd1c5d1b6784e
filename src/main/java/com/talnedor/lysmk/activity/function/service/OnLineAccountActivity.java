/*
 * Offers one entry, the hospital row; tapping it posts a settlement request whose BillUrlListener
 * is given this activity. The title bar is white and shows the online-account title.
 */
package com.talnedor.lysmk.activity.function.service;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.AbsLayoutActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.SettlementAction;

public class OnLineAccountActivity extends BaseActivity implements AbsLayoutActivity.TitleBarInitializer, View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_online_account, this);
        setTitleBarBackground(R.color.white);
        initView();
    }

    /**
     * Only the hospital row gets this activity as its click listener.
     */
    private void initView() {
        ((LinearLayout) findViewById(R.id.layout_hospital)).setOnClickListener(this);
    }

    @Override
    public void initTitleBar(TitleBarViews views) {
        views.getRightText().setText(R.string.online_account);
    }

    @Override
    public void onClick(View v) {
        // No view id check is needed, since the hospital row is the only view registered in
        // initView.
        requestSettlement();
    }

    private void requestSettlement() {
        SettlementAction.Params params = new SettlementAction.Params();
        // The request carries an empty SettlementAction.Params and the synchronized tag from
        // BaseActivity.
        LoadingRequest request = new LoadingRequest<>(params, this, getSynchronizedTag(), new BillUrlListener(this));
        RequestLauncher.getInstance().doLoadingPost(request);
    }
}
