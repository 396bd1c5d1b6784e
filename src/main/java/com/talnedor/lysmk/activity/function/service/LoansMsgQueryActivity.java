/*
 * Shows one loan record in a screen of labelled text fields. onCreate sets the layout and looks up
 * each field's TextView. It then posts a single loans query with default parameters, and the
 * response goes to LoansMsgQueryListener along with this activity. The views are package-private
 * fields, so code in this package that holds the activity can fill them.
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
import com.talnedor.lysmk.net.action.XmAccumFundLoansQAction;

public class LoansMsgQueryActivity extends BaseActivity implements AbsLayoutActivity.TitleBarInitializer {

	/**
	 * One TextView per loan attribute, each bound in initView to the tv_loans_ id of the same
	 * name; they are null until initView runs.
	 */
	TextView contIdView;
	TextView identityTypeView;
	TextView certifTypeView;
	TextView certifIdView;
	TextView certifNameView;
	TextView addrView;
	TextView bankNameView;
	TextView applyStatusView;
	TextView productView;
	TextView repayTypeView;
	TextView repayCntView;
	TextView accountView;
	TextView loanStatusView;
	TextView loanAmtView;
	TextView grantDateView;
	TextView loanRateView;
	TextView loanBalanceView;
	TextView clearDateView;
	TextView corpusAmtView;
	TextView accrualAmtView;
	TextView curCntView;
	TextView overCntView;
	TextView overdueCorpusView;
	TextView overdueAccrualView;
	TextView overdueCntView;

	/**
	 * Must run before requestLoansInfo so every field is bound by the time a response is handled.
	 */
	private void initView() {
		contIdView = (TextView) findViewById(R.id.tv_loans_contId);
		identityTypeView = (TextView) findViewById(R.id.tv_loans_identityType);
		certifTypeView = (TextView) findViewById(R.id.tv_loans_certifType);
		certifIdView = (TextView) findViewById(R.id.tv_loans_certifId);
		certifNameView = (TextView) findViewById(R.id.tv_loans_certifName);
		addrView = (TextView) findViewById(R.id.tv_loans_addr);
		bankNameView = (TextView) findViewById(R.id.tv_loans_bankName);
		applyStatusView = (TextView) findViewById(R.id.tv_loans_applyStatus);
		productView = (TextView) findViewById(R.id.tv_loans_product);
		repayTypeView = (TextView) findViewById(R.id.tv_loans_repayType);
		repayCntView = (TextView) findViewById(R.id.tv_loans_repayCnt);
		accountView = (TextView) findViewById(R.id.tv_loans_account);
		loanStatusView = (TextView) findViewById(R.id.tv_loans_loanStatus);
		loanAmtView = (TextView) findViewById(R.id.tv_loans_loanAmt);
		grantDateView = (TextView) findViewById(R.id.tv_loans_grantDate);
		loanRateView = (TextView) findViewById(R.id.tv_loans_loanRate);
		loanBalanceView = (TextView) findViewById(R.id.tv_loans_loanBalance);
		clearDateView = (TextView) findViewById(R.id.tv_loans_clearDate);
		corpusAmtView = (TextView) findViewById(R.id.tv_loans_corpusAmt);
		accrualAmtView = (TextView) findViewById(R.id.tv_loans_accrualAmt);
		curCntView = (TextView) findViewById(R.id.tv_loans_curCnt);
		overCntView = (TextView) findViewById(R.id.tv_loans_overCnt);
		overdueCorpusView = (TextView) findViewById(R.id.tv_loans_overdueCorpus);
		overdueAccrualView = (TextView) findViewById(R.id.tv_loans_overdueAccrual);
		overdueCntView = (TextView) findViewById(R.id.tv_loans_overdueCnt);
	}

	private void requestLoansInfo() {
		// No fields are set on the parameters, so the request carries no input from this screen.
		XmAccumFundLoansQAction.Params params = new XmAccumFundLoansQAction.Params();
		LoadingRequest loadingRequest = new LoadingRequest<>(params, this,
				getSynchronizedTag(), new LoansMsgQueryListener(this));
		RequestLauncher.getInstance().doLoadingPost(loadingRequest);
	}

	@Override
	public void initTitleBar(TitleBarViews titleBarViews) {
		TextView title = titleBarViews.getRightText();
		// The title comes from a string resource rather than an intent extra, unlike the history
		// screens.
		title.setText(getResources().getString(R.string.loans_msg_query));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_loans_query, this);
		setTitleBarBackground(R.color.white);
		// Views first, then the request.
		initView();
		requestLoansInfo();
	}
}
