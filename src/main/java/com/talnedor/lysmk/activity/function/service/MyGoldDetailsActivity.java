/*
 * Shows a person's housing provident fund account. onCreate sets the layout, binds eleven
 * package-visible text views and posts a single query. The query's AccumulationFundListener is
 * given this activity, so it can reach those views. The title comes from the "query" extra of the
 * launching intent.
 */
package com.talnedor.lysmk.activity.function.service;

import android.os.Bundle;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.AbsLayoutActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.XmAccumulationFundPersonAction;

/**
 * The eleven fields below are the account's balance, account, certificate name and id, bank, site,
 * company, apply date, base, end date and status, in that order.
 */
public class MyGoldDetailsActivity extends BaseActivity implements AbsLayoutActivity.TitleBarInitializer {
    // 公积金个人账户信息
    TextView goldBalanceView, goldAccountView, goldCertifNameView,
             goldCertifIdView, goldBankNameView, goldSiteNameView, goldComNameView, goldApplyDateView,
             goldBasePerView, goldDateToView, goldStatusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_gold_details, this);
        // The views are bound before the request is posted, so they exist by the time any response
        // can arrive.
        initView();
        loadGoldDetails();
    }

    @Override
    public void initTitleBar(TitleBarViews views) {
        // Uses the "query" extra as the title; if the intent has no such extra, getStringExtra
        // returns null and the title shows empty.
        views.getRightText()
                .setText(getIntent().getStringExtra("query"));
    }

    private void initView() {
        goldBalanceView = (TextView) findViewById(R.id.tv_gold_balance);
        goldAccountView = (TextView) findViewById(R.id.tv_gold_account);
        goldCertifNameView = (TextView) findViewById(R.id.tv_gold_certifName);
        goldCertifIdView = (TextView) findViewById(R.id.tv_gold_certifId);
        goldBankNameView = (TextView) findViewById(R.id.tv_gold_bankName);
        goldSiteNameView = (TextView) findViewById(R.id.tv_gold_siteName);
        goldComNameView = (TextView) findViewById(R.id.tv_gold_comName);
        goldApplyDateView = (TextView) findViewById(R.id.tv_gold_applyDate);
        goldBasePerView = (TextView) findViewById(R.id.tv_gold_basePer);
        goldDateToView = (TextView) findViewById(R.id.tv_gold_dateTo);
        goldStatusView = (TextView) findViewById(R.id.tv_gold_status);
    }

    private void loadGoldDetails() {
        XmAccumulationFundPersonAction.Params params = new XmAccumulationFundPersonAction.Params();
        LoadingRequest request =
                new LoadingRequest<>(
                        params, this, getSynchronizedTag(), new AccumulationFundListener(this));
        // Posted with the synchronized tag from BaseActivity; there are no parameters beyond the
        // empty Params object.
        RequestLauncher.getInstance().doLoadingPost(request);
    }
}
