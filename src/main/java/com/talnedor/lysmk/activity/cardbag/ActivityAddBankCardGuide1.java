/*
 * Runs the first step of adding a bank card: the user enters a cardholder name and a card number,
 * and the page asks the server about the card. For real-name users the masked name is filled in
 * and locked, and the card number may be prefilled from the intent; other users are sent to login.
 * Two watchers on the number field work together: one formats the text, and the other reports to
 * this activity. Tapping next strips spaces from the number, checks the name and posts a card-info
 * query. QueryBankCardInfoListener handles the reply, and the step's data is kept in fields:
 * cardNo, personName, bizType and cardBean.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.AbsLayoutActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.activity.login.LoginBaseActivity;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.cons.UserLevels;
import com.talnedor.lysmk.model.MyBankCardItemBean;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.QueryBankCardInfoAction;
import com.talnedor.lysmk.util.BankCardTextWatcher2;
import com.talnedor.lysmk.util.CommonUtils2;

public class ActivityAddBankCardGuide1 extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher, View.OnClickListener {

	private EditText personNameEdit;
	private EditText cardNumberEdit;
    Button nextButton;
    private TextView titleView;
    /**
     * Request code 100 (0x64). When a page started under this code returns RESULT_OK, this page
     * passes RESULT_OK up and closes.
     */
    public final static int BIND_CARD_RESULT = 0x64;

    /**
     * Rebuilt on every loadIntentData call; its signature holds the business type.
     */
    MyBankCardItemBean cardBean;
    private String bizType;
    String pageFrom;
    String personName;
    String cardNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_add_bank_card_guide1, this);
        initView();
        loadIntentData();
    }

    private void initView() {
        nextButton = (Button) findViewById(R.id.tv_next);
        nextButton.setOnClickListener(this);
        personNameEdit = (EditText) findViewById(R.id.et_card_person_name);
        ((TextView)findViewById(R.id.tv_supportCardList)).setOnClickListener(this);
        cardNumberEdit = (EditText) findViewById(R.id.et_card_number);
        // Both watchers see every edit in the order they were added, so the formatting watcher
        // runs before CardNumberWatcher.
        cardNumberEdit.addTextChangedListener(new BankCardTextWatcher2(cardNumberEdit));
        cardNumberEdit.addTextChangedListener(new CardNumberWatcher(this));

    }

    private void loadIntentData() {
        cardBean = new MyBankCardItemBean();

        if(UserLevels.isRealNameLevelAtLeast(1)){
            if (!TextUtils.isEmpty(UserSessionManager.getInstance().getUserInfo().userRealNameFuzzy)) {
                personNameEdit.setText(UserSessionManager.getInstance().getUserInfo().userRealNameFuzzy);
                // After disabling the field, the text is set to black so the prefilled name stays
                // readable.
                personNameEdit.setEnabled(false);
                personNameEdit.setTextColor(Color.BLACK);
                cardNumberEdit.requestFocus();
            }

            // A missing card number extra becomes an empty field rather than null text.
            String cardNum = getIntent().getStringExtra("cardNum");
            cardNumberEdit.setText(TextUtils.isEmpty(cardNum) ? "" : cardNum);

            bizType = getIntent().getStringExtra("bizType");
            pageFrom = !CommonUtils2.isNullString(getIntent().getStringExtra("pageFrom")) ? getIntent().getStringExtra("pageFrom") : "";
            // Without a bizType extra the type falls back to "01". Below real-name level 1 this
            // whole block is skipped and bizType stays null.
            if (TextUtils.isEmpty(bizType)) {
                bizType = "01";
            }

            cardBean.setSignature(bizType);
        }else{
            LoginBaseActivity.jumpLogin(ActivityAddBankCardGuide1.this, 0);
        }
    }

    @Override
    public void initTitleBar(TitleBarViews titleBarViews) {
        titleView = titleBarViews.getRightText();
        titleView.setText(R.string.title_add_bank_card);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are separate, so a BIND_CARD_RESULT success closes the page even as later
        // code runs.
        if (requestCode == BIND_CARD_RESULT && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }

        // Request code 1 re-runs loadIntentData whatever the result code is, which makes a fresh
        // cardBean and refills the fields from the intent.
        if (requestCode == 1) {
            loadIntentData();
        }
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_supportCardList:
                intent.putExtra("", ActivityAddBankCardGuide1.class.getSimpleName());
                // Passes the current bizType so the supported-card list can match the card type.
                intent.putExtra("cardType", bizType);
                intent.setClass(this, SupportCardActivity.class);
                this.startActivity(intent);
                break;
            case R.id.tv_next:
                // Spaces are removed before sending, so "6222 0000 1111" becomes "622200001111".
                cardNo = cardNumberEdit.getText().toString().replace(" ", "").trim();
                personName = personNameEdit.getText().toString().trim();

                // Only the name is checked here. An empty name shows a toast, and no request is
                // sent.
                if (TextUtils.isEmpty(personName)) {
                    showToast(R.string.ppplugin_add_card_username_prompt);
                    return;
                }
                queryCardInfo();
                break;

        }
    }

    /**
     * Sends cardNo and bizType exactly as onClick stored them; the listener gets this activity as
     * its target.
     */
    private void queryCardInfo() {
        QueryBankCardInfoAction.Params params = new QueryBankCardInfoAction.Params();
        params.cardNo = cardNo;
        params.bizType = bizType;
        LoadingRequest loadingRequest
                = new LoadingRequest<>(params, this, getSynchronizedTag(), new QueryBankCardInfoListener(this));
        RequestLauncher.getInstance().doLoadingPost(loadingRequest);
    }
}
