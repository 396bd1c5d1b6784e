/*
 * Collects a six-digit SMS verification code for a bank card and then sends a bind, activate or
 * update request, chosen by the "pageFrom" extra. onCreate sets up the views and picks up any
 * countdown left in the shared Countdown singleton, then reads the card and page source from the
 * Intent. onResume re-reads whether a payment password exists and asks the server when it does
 * not. On completion, if a payment password exists the matching request is posted directly;
 * otherwise the code, card and page source go to SetPayPwdActivity, and an OK result from it
 * closes this screen with OK. finish() hands the button's remaining seconds back to Countdown so a
 * reopened screen can resume the timer.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.AbsLayoutActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.activity.setting.SetPayPwdActivity;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.model.MyBankCardItemBean;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.BankCardActiveAction;
import com.talnedor.lysmk.net.action.BankCardUpdateAction;
import com.talnedor.lysmk.net.action.PayPwdCheckFirstAction;
import com.talnedor.lysmk.net.action.SendSMSVerityCodeAction;
import com.talnedor.lysmk.net.action.XmBindCardAction;
import com.talnedor.lysmk.util.CommonUtils2;
import com.talnedor.lysmk.util.Countdown;
import com.talnedor.lysmk.crypto.CryptoUtils;
import com.talnedor.lysmk.view.NoDoubleClickButton;
import com.talnedor.lysmk.view.TimerButton;

/**
 * description: 获取短信验证码
 */

public class ActivityAddBankCardGuide3 extends BaseActivity implements AbsLayoutActivity.TitleBarInitializer, View.OnClickListener {
    /**
     * Parcel from the "data" extra; its getters are reused as request fields as they stand:
     * getDailyLimit as the mobile, getCardColor as the card number, getBindTime as the card id,
     * getBankLogo as the "1"/"0" card type.
     */
    MyBankCardItemBean bankCard;
    String pageFrom;
    NoDoubleClickButton completeButton;
    EditText verifyCodeInput;
    TimerButton getAgainButton;
    private TextView promptView, titleView;
    private String mobile, smsCode, cardNo;
    private boolean hasPayPwd;
    boolean codeSent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData writes to titleView, which is only assigned in initTitleBar, so the title bar
        // must be set up before initData runs.
        setContentLayout(R.layout.activity_add_bank_card_guide3, this);
        initComponent();
        // Must follow initComponent because it writes to promptView.
        initData();
    }

    /**
     * 判断用户是否已经设置了支付密码
     */
    private void checkPayPwdFirst() {
        // The request carries no fields; PayPwdCheckListener handles the reply.
        final PayPwdCheckFirstAction.Params params = new PayPwdCheckFirstAction.Params();
        LoadingRequest loadingRequest = new LoadingRequest<>(params, this, getSynchronizedTag(),
                new PayPwdCheckListener(this));
        RequestLauncher.getInstance().doLoadingRequest(loadingRequest);
    }

    private void initComponent() {
        verifyCodeInput = (EditText) super.findViewById(R.id.ppplugin_input_verifycode);
        // Input stays disabled until a code is known to have been sent, either carried over below
        // or requested in onClick.
        verifyCodeInput.setEnabled(false);
        getAgainButton = (TimerButton) super.findViewById(R.id.ppplugin_get_verifycode_again_btn);
        promptView = (TextView) super.findViewById(R.id.ppplugin_input_verifycode_prompt);
        completeButton = (NoDoubleClickButton) super.findViewById(R.id.ppplugin_input_verifycode_btn_complete);
        completeButton.setOnClickListener(this);
        getAgainButton.setOnClickListener(this);
        getAgainButton.setReText(getResources().getString(R.string.get_sms_again));
        // A countdown left by an earlier instance resumes from its remaining seconds, with the
        // resend button disabled until it ends.
        if (Countdown.getInstance().remainingSeconds > 0) {
            codeSent = true;
            getAgainButton.setEnabled(false);
            verifyCodeInput.setEnabled(true);
            getAgainButton.resetTime(ActivityAddBankCardGuide3.this, Countdown.getInstance().remainingSeconds, verifyCodeInput, null);
        }
        // running is set in onClick when a code is requested, so the input is enabled here even if
        // no seconds remain.
        if (Countdown.getInstance().running) {
            codeSent = true;
            verifyCodeInput.setEnabled(true);
            getAgainButton.setText(getString(R.string.get_sms_again));
        }

        // onClick strips spaces before checking length, so spacing added while typing does not
        // count toward the six digits.
        verifyCodeInput.addTextChangedListener(new GroupedNumberWatcher(ActivityAddBankCardGuide3.this));
    }

    private void initData() {
        Intent intent = getIntent();
        bankCard = getIntent().getParcelableExtra("data");
        mobile = bankCard.getDailyLimit();
        cardNo = bankCard.getCardColor();
        // Normalised to "" because the switch in onClick would throw on a null String.
        pageFrom = CommonUtils2.isNullString(intent.getStringExtra("pageFrom")) ? "" : intent.getStringExtra("pageFrom");
        // The prompt shows the masked mobile only when one is known; otherwise it keeps its layout
        // visibility.
        if (!TextUtils.isEmpty(mobile)) {
            promptView.setVisibility(View.VISIBLE);
            promptView.setText(getResources().getString(R.string.ppplugin_smsphone_prompt_left) + CommonUtils2.maskMobile(mobile) + getResources().getString(R.string.ppplugin_smsphone_prompt_right));
        }
        // Any other pageFrom leaves the title text unchanged.
        if ("add_bank_card".equals(pageFrom)) {
            titleView.setText(getString(R.string.title_add_bank_card));
        } else if ("active_bank_card".equals(pageFrom)) {
            titleView.setText(getString(R.string.title_bank_card_active));
        } else if ("update_bank_card".equals(pageFrom)) {
            titleView.setText(getString(R.string.title_bank_card_info_update));
        }

    }

    /**
     * Passes -1 where initComponent passes the carried-over remaining seconds.
     */
    final void resetTimer() {
        getAgainButton.resetTime(ActivityAddBankCardGuide3.this, -1, verifyCodeInput, null);
    }
    
    private void activateBankCard() {
        final BankCardActiveAction.Params params = new BankCardActiveAction.Params();
        final String cardType = bankCard.getBankLogo();//1信用卡 0储蓄卡
        params.cardId = bankCard.getBindTime();
        params.mobile = mobile;
        // Only type "1" sends CVN2 and expiry, both encrypted; any other type sends neither.
        if (TextUtils.equals(cardType, "1")) {
            params.cardCVN2 = CryptoUtils.encryptSecret(bankCard.getExpireDate());
            String expDate = bankCard.getBankCardId();
            // Fewer than four characters stops with a toast and no request. Otherwise the first
            // two characters move to the end, e.g. "0926" becomes "26" + "09" = "2609".
            if (expDate.length() < 4) {
                showToast("有效期输入有误！");
                return;
            }
            params.cardExpire = CryptoUtils.encryptSecret(expDate.substring(2, expDate.length()) + expDate.substring(0, 2));
        }
        // smsCode was already checked to be six characters in onClick.
        params.smsCode = smsCode;
        final LoadingRequest loadingRequest = new LoadingRequest<>(params, this, getSynchronizedTag(),
                new BankCardActiveListener(this));
        // Posted; BankCardActiveListener handles the outcome.
        RequestLauncher.getInstance().doLoadingPost(loadingRequest);
    }

    /**
     * Builds the same fields as activateBankCard but for BankCardUpdateAction, with
     * BankCardUpdateListener.
     */
    private void updateBankCard() {
        final BankCardUpdateAction.Params params = new BankCardUpdateAction.Params();
        final String cardType = bankCard.getBankLogo();//1信用卡 0储蓄卡
        params.cardId = bankCard.getBindTime();
        params.mobile = mobile;
        if (TextUtils.equals(cardType, "1")) {
            params.cardCVN2 = CryptoUtils.encryptSecret(bankCard.getExpireDate());
            String expDate = bankCard.getBankCardId();
            if (expDate.length() < 4) {
                showToast("有效期输入有误！");
                return;
            }
            params.cardExpire = CryptoUtils.encryptSecret(expDate.substring(2, expDate.length()) + expDate.substring(0, 2));
        }
        params.smsCode = smsCode;
        final LoadingRequest loadingRequest = new LoadingRequest<>(params, this, getSynchronizedTag(), new BankCardUpdateListener(this));
        RequestLauncher.getInstance().doLoadingPost(loadingRequest);
    }

    /**
     * Called with null from onClick because a payment password already exists. Unlike activate and
     * update, it sends the card number instead of the card id.
     */
    private void submitBindCard(String payPwd) {
        final XmBindCardAction.Params params = new XmBindCardAction.Params();
        final String cardType = bankCard.getBankLogo();//1信用卡 0储蓄卡
        params.cardNo = cardNo;
        params.mobile = mobile;
        params.payPwd = payPwd;
        if (TextUtils.equals(cardType, "1")) {
            params.cardCVN2 = CryptoUtils.encryptSecret(bankCard.getExpireDate());
            String expDate = bankCard.getBankCardId();
            if (expDate.length() < 4) {
                showToast("有效期输入有误！");
                return;
            }
            params.cardExpire = CryptoUtils.encryptSecret(expDate.substring(2, expDate.length()) + expDate.substring(0, 2));
        }
        params.smsCode = smsCode;
        final LoadingRequest loadingRequest = new LoadingRequest<>(params, this, getSynchronizedTag(),
                new XmBindCardListener(this));
        RequestLauncher.getInstance().doLoadingPost(loadingRequest);
    }

    /**
     * Activate and update identify the card by id plus the session's user name; adding sends the
     * card number instead. codeType is always "01".
     */
    private void requestSmsCode() {
        SendSMSVerityCodeAction.Params params = new SendSMSVerityCodeAction.Params();
        params.codeType = "01";
        if ("active_bank_card".equals(pageFrom) || "update_bank_card".equals(pageFrom)) {
            params.cardId = bankCard.getBindTime();
            params.userName = UserSessionManager.getInstance().getUserInfo().userName;
        } else {
            params.cardNo = cardNo;
        }
        params.mobile = mobile;
        final LoadingRequest loadingRequest = new LoadingRequest<>(params, this, getSynchronizedTag(),
                new BankSmsCodeListener(this));
        // Sent with doLoadingRequest, while the three submissions use doLoadingPost.
        RequestLauncher.getInstance().doLoadingRequest(loadingRequest);
    }

    /**
     * Forwards everything the submission needs; request code 0 is the one onActivityResult waits
     * for.
     */
    private void goSetPayPwd() {
        Intent intent = new Intent();
        intent.putExtra("data", bankCard);
        intent.putExtra("smsCode", smsCode);
        intent.putExtra("pageFrom", pageFrom);
        intent.setClass(ActivityAddBankCardGuide3.this, SetPayPwdActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public void finish() {
        // Saving the seconds lets the next instance's initComponent find remainingSeconds > 0 and
        // resume.
        if (getAgainButton.seconds > 0) {
            Countdown.getInstance().start(getAgainButton.seconds);
        }
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so the flag reflects a password set on another screen; the
        // server is only asked while it is false.
        hasPayPwd = UserSessionManager.getInstance().getUserInfo().hasSetPayPwd();
        if (!hasPayPwd) {
            checkPayPwdFirst();
        }
    }

    @Override
    public void initTitleBar(TitleBarViews titleBarViews) {
        titleView = titleBarViews.getRightText();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK from goSetPayPwd's request code 0 closes this screen, passing OK back to the
        // caller.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ppplugin_input_verifycode_btn_complete:
                // Trims and removes inner spaces, e.g. "123 456" becomes "123456".
                smsCode = verifyCodeInput.getText().toString().trim().replace(" ", "");
                // Anything other than exactly six characters shows the error and sends nothing.
                if (TextUtils.isEmpty(smsCode) || smsCode.length() != 6) {
                    showToast(R.string.ppplugin_smsverify_length_error);
                    return;
                }
                // A pageFrom outside the three cases does nothing.
                if (hasPayPwd) { //已经设置支付密码则不需要验证支付密码
                    switch (pageFrom) {
                        case "add_bank_card":
                            submitBindCard(null);
                            break;
                        case "active_bank_card":
                            activateBankCard();
                            break;
                        case "update_bank_card":
                            updateBankCard();
                            break;
                        default:
                            break;
                    }
                } else {
                    goSetPayPwd();
                }
                break;

            case R.id.ppplugin_get_verifycode_again_btn:
                codeSent = true;
                // Marks the shared countdown as running before the request, so a reopened screen
                // enables the input.
                Countdown.getInstance().running = true;
                verifyCodeInput.setEnabled(true);
                requestSmsCode();
                break;

            default:
                break;

        }
    }
}
