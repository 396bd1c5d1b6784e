/*
 * Starts the pay-password reset by taking a bank card number. Next posts a card-info query, and
 * CheckCardIdentifyStateListener, built with this activity, handles the reply. onQueryResult takes
 * a query response and opens CheckCardActivity with the card type and support flag from it. A link
 * opens SupportCardActivity for card type "01". A RESULT_OK from CheckCardActivity closes this
 * screen.
 */
package com.talnedor.lysmk.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.cardbag.SupportCardActivity;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.QueryBankCardInfoAction;
import com.talnedor.lysmk.view.ClearEditText;
import com.talnedor.lysmk.view.NoDoubleClickButton;

public class CheckCardIdentifyStateActivity extends BaseActivity implements View.OnClickListener {

	private ClearEditText bankCardEdit;
	private NoDoubleClickButton nextButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_checkcard_identifystate, null);
		enableTitleBar();

		initViews();
	}

	private void initViews() {
		titleBar.getRightText().setText(getString(R.string.reset_pay_pwd));
		titleBar.getBackIcon().setImageResource(R.drawable.icon_back);

		bankCardEdit = (ClearEditText) findViewById(R.id.edt_bankCardNo);
		nextButton = (NoDoubleClickButton) findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);

		TextView textView = (TextView) findViewById(R.id.tv_supportBank);
		textView.setOnClickListener(this);
	}

	final void onQueryResult(QueryBankCardInfoAction.Response response) {
		// The card field is checked again when the reply arrives; if it is empty by then, a toast
		// shows instead of moving on.
		if (!TextUtils.isEmpty(bankCardEdit.getText())) {
			Intent intent = new Intent(CheckCardIdentifyStateActivity.this, CheckCardActivity.class);
			intent.putExtra("bankCardType", response.bankCardType);
			intent.putExtra("cardType", "01");
			intent.putExtra("canVerify", response.supported);
			startActivityForResult(intent, 1);
		} else {
			showToast(getString(R.string.plz_input_avalible_cardno));
		}
	}

	private void queryBankCard() {
		QueryBankCardInfoAction.Params params = new QueryBankCardInfoAction.Params();
		// The raw field text is sent with bizType "01", and the extra true argument is passed to
		// LoadingRequest alongside it.
		params.cardNo = bankCardEdit.getText().toString();
		params.bizType = "01";
		LoadingRequest<QueryBankCardInfoAction.Response> request = new LoadingRequest<>(
				params, this, true, getSynchronizedTag(),
				new CheckCardIdentifyStateListener(this));
		RequestLauncher.getInstance().doLoadingPost(request);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Success from CheckCardActivity simply closes this screen; no result is set.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			// Next always sends the query, even with an empty field; the emptiness check happens
			// only in onQueryResult.
			queryBankCard();
			break;
		case R.id.tv_supportBank:
			Intent intent = new Intent();
			intent.putExtra("cardType", "01");
			intent.setClass(CheckCardIdentifyStateActivity.this,
					SupportCardActivity.class);
			startActivity(intent);
			break;
		}
	}
}
