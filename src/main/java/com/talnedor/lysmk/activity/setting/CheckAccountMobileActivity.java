/*
 * Sends an SMS verification code to the mobile number passed in the intent, then collects the code
 * the user types, as one step of the pay-password reset. The get-code button fires the request,
 * disables itself and starts a countdown whose callbacks go to
 * CheckAccountMobileCountdownListener. The next button hands this activity's own intent, with
 * every extra it arrived with plus verifyCode, to ResetPayPwdActivity. A RESULT_OK from that
 * screen is passed back so CheckCardActivity closes as well.
 */
package com.talnedor.lysmk.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.SendSMSVerityCodeAction;
import com.talnedor.lysmk.util.TickTimer;
import com.talnedor.lysmk.view.ClearEditText;
import com.talnedor.lysmk.view.NoDoubleClickButton;

public class CheckAccountMobileActivity extends BaseActivity implements View.OnClickListener {

    ClearEditText codeEdit;
    NoDoubleClickButton getCodeButton;
    NoDoubleClickButton nextButton;

    private String verifyCode;

    TickTimer countDownHelper;

    /**
     * This watcher observes the code field and is built with this activity.
     */
    TextWatcher mTextWatcher = new CodeTextWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_checkbank_mobile, null);
        enableTitleBar();
        initViews();
    }

    private void initViews() {
        titleBar.getRightText().setText(getString(R.string.reset_pay_pwd));
        titleBar.getBackIcon().setImageResource(R.drawable.icon_back);

        codeEdit = (ClearEditText) findViewById(R.id.edt_verify_code);
        getCodeButton = (NoDoubleClickButton) findViewById(R.id.btn_get_verify_code);
        nextButton = (NoDoubleClickButton) findViewById(R.id.btn_next);
        codeEdit.addTextChangedListener(mTextWatcher);
        getCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // The timer is built once with 1000 ms and 60 * 1000 = 60000 ms, counting down (DESC).
        countDownHelper = new TickTimer(1000l, 60 * 1000l, TickTimer.Direction.DESC,
                new CheckAccountMobileCountdownListener(this));
    }

    public void getVerifyCode() {
        SendSMSVerityCodeAction.Params params = new SendSMSVerityCodeAction.Params();
        // The request carries codeType "02" and the mobile extra, which CheckCardActivity sets
        // with spaces removed. It uses getRequestTag, not the synchronized tag.
        params.codeType = "02";
        params.mobile = getIntent().getStringExtra("mobile");

        LoadingRequest<SendSMSVerityCodeAction.Response> request = new LoadingRequest<>(
                params, this, getRequestTag(), new CheckAccountMobileSendCodeListener(this));
        RequestLauncher.getInstance().doLoadingRequest(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the ResetPayPwdActivity launch; on success this screen reports
        // RESULT_OK and closes.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_get_verify_code:

            // The request is sent before the button is disabled and the countdown starts, and each
            // click sends a new request.
            getVerifyCode();
            getCodeButton.setEnabled(false);
            countDownHelper.start();
            break;
        case R.id.btn_next:
            // The code is trimmed, so "  1234 " becomes "1234"; an empty or blank entry stops with
            // a toast.
            verifyCode = TextUtils.isEmpty(codeEdit.getText()) ? "" : codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(verifyCode)) {
                showToast(R.string.register_tip_verify_code);
                return;
            }
            // getIntent returns this activity's own Intent, so setClass and putExtra change it in
            // place. All incoming extras, such as mobile, the card details and bankCardType,
            // travel on to ResetPayPwdActivity.
            Intent intent = getIntent();
            intent.setClass(CheckAccountMobileActivity.this, ResetPayPwdActivity.class);
            intent.putExtra("verifyCode", verifyCode);
            startActivityForResult(intent, 1);
            break;
        default:
            break;
        }
    }
}
