/*
 * Screen for choosing a payment password. It reuses the reset-password layout with the
 * login-password row hidden. After two six-character entries pass validation, handleSubmit picks
 * one of three outcomes: return the hashed entries to the caller, activate the card that was
 * passed in, or bind that card. Activation and binding are sent as loading POST requests with the
 * SMS code from the launch intent. The card, SMS code and page origin come from intent extras read
 * in onCreate. validateInputs fills payPwd and confirmPwd, which the later steps read.
 */
package com.talnedor.lysmk.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.crypto.CryptoUtils;
import com.talnedor.lysmk.model.MyBankCardItemBean;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.BankCardActiveAction;
import com.talnedor.lysmk.net.action.XmBindCardAction;
import com.talnedor.lysmk.util.CommonUtils2;
import com.talnedor.lysmk.view.ClearEditText;

public class SetPayPwdActivity extends BaseActivity implements View.OnClickListener {

    Button completeButton;

    ClearEditText passwordInput;
    ClearEditText confirmInput;

    private String payPwd, confirmPwd;

    /**
     * Parcelable "data" extra. It is null when the screen is opened without a card, which sends
     * handleSubmit down the no-request path.
     */
    MyBankCardItemBean bankCard;
    private String smsCode;
    String pageFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_reset_paypwdnew_xianmen, null);

        bankCard = this.getIntent().getParcelableExtra("data");
        smsCode = this.getIntent().getStringExtra("smsCode");
        pageFrom = this.getIntent().getStringExtra("pageFrom");
        enableTitleBar();

        initComponent();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_complete:
                if (validateInputs()) {
                    handleSubmit();
                }
                break;
        }
    }

    /**
     * Built at field initialisation, before onCreate runs, and attached to both inputs.
     */
    TextWatcher textWatcher = new SetPayPwdTextWatcher(this);

    private void initComponent() {
        // The layout is shared with ResetPayPwdActivity, so the login-password row and its divider
        // are hidden here.
        findViewById(R.id.login_pw_ll).setVisibility(View.GONE);
        findViewById(R.id.login_pw_line).setVisibility(View.GONE);
        titleBar.getRightText().setText(getString(R.string.set_pay_password));
        titleBar.getBackIcon().setImageResource(R.drawable.icon_back);

        // Views are looked up here because this class has no injection; this runs after onCreate
        // has set the layout.
        passwordInput = findViewById(R.id.edt_passwd);
        confirmInput = findViewById(R.id.edt_confirm);
        completeButton = findViewById(R.id.btn_complete);
        completeButton.setOnClickListener(this);

        passwordInput.addTextChangedListener(textWatcher);
        confirmInput.addTextChangedListener(textWatcher);

        passwordInput.setOnTouchListener(new SetPayPwdFirstFocusListener(this));
        confirmInput.setOnTouchListener(new SetPayPwdSecondFocusListener(this));
    }

    private boolean validateInputs() {
        payPwd = passwordInput.getText().toString().trim();
        // The trimmed length must be exactly 6, so a seven-character entry such as "1234567" is
        // refused with the set-password hint.
        if (TextUtils.isEmpty(payPwd) || payPwd.length() != 6) {
            showToast(R.string.ppplugin_set_pwd_hint);
            return false;
        }

        confirmPwd = confirmInput.getText().toString().trim();
        if (TextUtils.isEmpty(confirmPwd) || confirmPwd.length() != 6) {
            showToast(R.string.ppplugin_confirm_pwd_length_prompt);
            return false;
        }

        // This is reached only after both entries are known to have six characters.
        if (!payPwd.equals(confirmPwd)) {
            showToast(R.string.ppplugin_pwd_not_match);
            return false;
        }
        return true;
    }

    /**
     * Activates an existing card. The card id comes from getBindTime() and the mobile from
     * getDailyLimit(), and the pay password is hashed here before sending.
     */
    private void activateCard() {

        BankCardActiveAction.Params param = new BankCardActiveAction.Params();
        String bankLogo = bankCard.getBankLogo();

        param.cardId = bankCard.getBindTime();
        param.mobile = bankCard.getDailyLimit();
        param.payPwd = CryptoUtils.encryptHashed(payPwd);

        //卡类型为"1"时需上送CVN2和有效期
        if (TextUtils.equals(bankLogo, "1")) {
            // The CVN2 comes from getExpireDate() and the expiry from getBankCardId(); both are
            // encrypted with encryptSecret.
            param.cardCVN2 = CryptoUtils.encryptSecret(bankCard.getExpireDate());
            String expDate = bankCard.getBankCardId();//上送格式为yyMM  显示格式为 MMyy
            // Rejecting anything under four characters keeps both two-character slices below in
            // range.
            if (expDate.length() < 4) {
                showToast("有效期输入有误！");
                return;
            }
            // Moves the first two characters to the end. For example, "1225" becomes "25" + "12" =
            // "2512".
            param.cardExpire = CryptoUtils.encryptSecret(expDate.substring(2, expDate.length()) + expDate.substring(0, 2));

        }
        param.smsCode = smsCode;

        LoadingRequest request = new LoadingRequest<>(param, this, getSynchronizedTag(), new SetPayPwdBankCardActiveListener(this));
        RequestLauncher.getInstance().doLoadingPost(request);
    }

    //绑定卡
    private void bindCard(String payPwd) {

        XmBindCardAction.Params param = new XmBindCardAction.Params();
        String bankLogo = bankCard.getBankLogo();
        param.cardNo = bankCard.getCardColor();//卡号
        param.mobile = bankCard.getDailyLimit();
        param.payPwd = payPwd;

        //卡类型为"1"时需上送CVN2和有效期
        if (TextUtils.equals(bankLogo, "1")) {
            param.cardCVN2 = CryptoUtils.encryptSecret(bankCard.getExpireDate());
            String expDate = bankCard.getBankCardId();//上送格式为yyMM  显示格式为 MMyy
            if (expDate.length() < 4) {
                showToast("有效期输入有误！");
                return;
            }
            // The same swap as in activateCard: "0326" is sent as "2603" before encryption.
            param.cardExpire = CryptoUtils.encryptSecret(expDate.substring(2, expDate.length()) + expDate.substring(0, 2));

        }
        param.smsCode = smsCode;

        // SetPayPwdBindCardListener handles this outcome, while activation uses
        // SetPayPwdBankCardActiveListener.
        LoadingRequest request = new LoadingRequest<>(param, this, getSynchronizedTag(), new SetPayPwdBindCardListener(this));
        RequestLauncher.getInstance().doLoadingPost(request);
    }

    private void handleSubmit() {
        // When there is no card, or CommonUtils2.isNullString accepts smsCode, no request is
        // made. Both entries are hashed and returned with RESULT_OK.
        if (bankCard == null || CommonUtils2.isNullString(smsCode)) {
            //开通支付
            Intent intent = new Intent();
            intent.putExtra("payPwd", CryptoUtils.encryptHashed(payPwd));
            intent.putExtra("confirm", CryptoUtils.encryptHashed(confirmPwd));
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            //处于未激活时，激活当前卡
            String statusStr = bankCard.getStatus();
            // Only a status of exactly "0" activates; a null or any other status binds the card
            // instead.
            if (statusStr != null && statusStr.equals("0")) {
                activateCard();
            } else {
                //绑定卡，并开通支付
                bindCard(CryptoUtils.encryptHashed(payPwd));
            }
        }
    }
}
