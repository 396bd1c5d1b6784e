/*
 * Shows the rate plan of a housing-fund loan as a vertical timeline. onCreate sets the layout,
 * binds the header views and the costList container, then posts a loan query whose
 * LoansRateDetailsListener is given this activity. loadRatePlan posts the plan query for one
 * contract id, with a LoansPlanListener that is also given this activity. showDetails turns
 * whatever is in details into rows, so details must be filled before it runs. Both of these are
 * package-visible and are not called inside this class.
 */
package com.talnedor.lysmk.activity.function.service;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.AbsLayoutActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.XmAccumFundLoansPlanQAction;
import com.talnedor.lysmk.net.action.XmAccumFundLoansQAction;

import java.util.ArrayList;

/**
 * 贷款利率详情
 */
public class LoansRateDetailsActivity extends BaseActivity implements AbsLayoutActivity.TitleBarInitializer {
    /**
     * Header views for the loan id, type and name; they are package-visible so code outside this
     * class can reach them.
     */
    TextView loansIdView, loansTypeView, loansNameView;
    private LinearLayout costList;
    /**
     * Plan steps in display order; showDetails treats index 0 as the highlighted first step and
     * the last index as the end of the timeline.
     */
    final ArrayList<XmAccumFundLoansPlanQAction.Response.Detail> details = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_loans_rate_details, this);
        setTitleBarBackground(R.color.white);
        initView();
        // Views are bound before the request goes out, so a response that arrives quickly never
        // finds null fields.
        loadLoanInfo();
    }

    @Override
    public void initTitleBar(TitleBarViews views) {
        views.getRightText().setText(R.string.loans_rate);
    }

    private void initView() {
        loansIdView = (TextView) findViewById(R.id.tv_loans_id);
        loansTypeView = (TextView) findViewById(R.id.tv_loans_type);
        loansNameView = (TextView) findViewById(R.id.tv_loans_name);
        costList = (LinearLayout) findViewById(R.id.ll_cost_list);
    }

    /**
     * Inflates one timeline row per entry and appends it to costList without clearing it, so a
     * second call shows every step twice. Row 0 turns blue, hides its short upper line and colours
     * its long lower line; row 1 colours its short upper line so the blue runs on from row 0; the
     * last row hides its lower line. With a single entry, row 0 is also the last row, so both its
     * lines are hidden and only the blue circle and text remain.
     */
    final void showDetails() {
        for (int i = 0; i < details.size(); i++) {
            View v = View.inflate(this, R.layout.item_details_loans_rate, null);
            View view_line_short = v.findViewById(R.id.view_line_short);
            View view_circle = v.findViewById(R.id.view_circle);
            View view_line_long = v.findViewById(R.id.view_line_long);
            TextView tv_loans_item = (TextView) v.findViewById(R.id.tv_loans_item);
            TextView tv_loans_time = (TextView) v.findViewById(R.id.tv_loans_time);
            // proName is the step title and proRemark, set below, is its time text.
            tv_loans_item.setText(details.get(i).proName);
            if (i == 0) {
                tv_loans_item.setTextColor(getResources().getColor(R.color.blue_app));
                view_circle.setBackgroundResource(R.drawable.shape_item_circle_blue);
                view_line_short.setVisibility(View.INVISIBLE);
                view_line_long.setBackgroundColor(getResources().getColor(R.color.blue_app));

            }
            if (i == 1) {
                view_line_short.setBackgroundColor(getResources().getColor(R.color.blue_app));
            }
            if (i == details.size() - 1) {
                view_line_long.setVisibility(View.INVISIBLE);

            }
            tv_loans_time.setText(details.get(i).proRemark);
            costList.addView(v);

        }
    }


    private void loadLoanInfo() {
        XmAccumFundLoansQAction.Params params = new XmAccumFundLoansQAction.Params();
        LoadingRequest request = new LoadingRequest<>(params, this,
                getSynchronizedTag(), new LoansRateDetailsListener(this));
        RequestLauncher.getInstance().doLoadingPost(request);
    }

    /**
     * Second request of the screen: it needs the contract id, so it can only be sent once that id
     * is known.
     */
    final void loadRatePlan(String contId) {
        XmAccumFundLoansPlanQAction.Params params = new XmAccumFundLoansPlanQAction.Params();
        params.contId = contId;
        LoadingRequest request = new LoadingRequest<>(params, this,
                getSynchronizedTag(), new LoansPlanListener(this));
        // Posted through the shared RequestLauncher with the synchronized tag from BaseActivity,
        // like the loan query.
        RequestLauncher.getInstance().doLoadingPost(request);
    }
}
