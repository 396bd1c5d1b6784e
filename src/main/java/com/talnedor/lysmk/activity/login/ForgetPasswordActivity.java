/*
 * Resets a forgotten password using an SMS code. byMobile picks where the phone number comes from:
 * the intent's intentMobile, or the mobileEdit field that is shown and checked only when byMobile
 * is false. Text-change subscribers are attached to the inputs, and updateCompleteButton enables
 * the complete button from the verifyCode, password and mobile fields. Get-code sends an SMS
 * request and starts a 60-second countdown. Complete validates the input, then requests
 * READ_PHONE_STATE, and requestResetPassword runs the encrypted reset request.
 */
package com.talnedor.lysmk.activity.login;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.ResetPasswordAction;
import com.talnedor.lysmk.net.action.SendSMSVerityCodeAction;
import com.talnedor.lysmk.util.CommonUtils2;
import com.talnedor.lysmk.util.DeviceUtils2;
import com.talnedor.lysmk.util.MobileNumberTextWatcher;
import com.talnedor.lysmk.util.PermissionHelper;
import com.talnedor.lysmk.util.TickTimer;
import com.talnedor.lysmk.crypto.CryptoUtils;
import com.talnedor.lysmk.view.ClearEditText;
import com.talnedor.lysmk.view.NoDoubleClickButton;

import rx.android.schedulers.AndroidSchedulers;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private ClearEditText verifyCodeEdit;
    NoDoubleClickButton getCodeButton;
    private ClearEditText passwordEdit;
    private ClearEditText passwordConfirmEdit;
    private NoDoubleClickButton completeButton;
    /**
     * Phone number passed in by the caller; it is used as the request mobile when byMobile is
     * true.
     */
    String intentMobile;
    boolean byMobile;
    /**
     * Passed through CommonUtils2.maskMobile into the "received phone" tip text.
     */
    private String fuzzyMobile;
    private Button showPasswordButton;
    private boolean passwordVisible;

    /**
     * Built in initView with a 1000 ms tick over 60 * 1000 ms counting down, which gives 60 ticks.
     */
    TickTimer countDownTimer;

    String password;
    String verifyCode;
    String mobile;
    private ClearEditText mobileEdit;

    /**
     * The mobile watchers are attached only when byMobile is false, because mobileEdit is assigned
     * only in that mode. This must run after initView has looked up the views.
     */
    private void checkInputInfo() {
        if (!byMobile) {
            mobileEdit.addTextChangedListener(new MobileNumberTextWatcher(mobileEdit));
            com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(mobileEdit).observeOn(AndroidSchedulers.mainThread()).subscribe(new ForgetPasswordPhoneSubscriber(this));
        }
        com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(verifyCodeEdit).observeOn(AndroidSchedulers.mainThread()).subscribe(new ForgetPasswordCodeSubscriber(this));
        com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(passwordEdit).observeOn(AndroidSchedulers.mainThread()).subscribe(new ForgetPasswordNewPasswordSubscriber(this));
    }


    private void initView() {
        titleBar.getTitleText().setText(getString(R.string.text_forget_password));
        titleBar.getBackIcon().setImageResource(R.drawable.icon_back);

        verifyCodeEdit = (ClearEditText) findViewById(R.id.edt_verify_code);
        getCodeButton = (NoDoubleClickButton) findViewById(R.id.btn_get_verify_code);

        passwordEdit = (ClearEditText) findViewById(R.id.edt_passwd);
        passwordConfirmEdit = (ClearEditText) findViewById(R.id.edt_passwdConfirm);

        // Both password fields start hidden. Setting the typeface afterwards replaces the
        // monospace face that password input types can apply.
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordConfirmEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        passwordEdit.setTypeface(Typeface.DEFAULT);
        passwordConfirmEdit.setTypeface(Typeface.DEFAULT);

        completeButton = (NoDoubleClickButton) findViewById(R.id.btn_complete);

        getCodeButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);

        String finalTip = getResources().getString(R.string.text_received_phone, CommonUtils2.maskMobile(fuzzyMobile));

        TextView tipView = (TextView) findViewById(R.id.tv_phoneNumber);

        tipView.setText(finalTip);

        // The mobile input row is shown only when the number did not come with the intent.
        if (!byMobile) {
            findViewById(R.id.input_mobile_layout).setVisibility(View.VISIBLE);
            mobileEdit = (ClearEditText) findViewById(R.id.edt_mobile);
        }
        showPasswordButton = (Button) findViewById(R.id.btn_showPassword);
        showPasswordButton.setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.ll_again_input_pwd)).setVisibility(View.GONE);

        countDownTimer = new TickTimer(1000, 60 * 1000, TickTimer.Direction.DESC, new ForgetPasswordCountDownListener(this));

        checkInputInfo();
    }

    private boolean checkMobile() {
        // Applies only when byMobile is false. The number must be 11 digits starting with 1, so
        // "13800000000" passes, while "23800000000" and the 10-digit "1380000000" fail.
        if (!byMobile && (TextUtils.isEmpty(mobile) || !mobile.matches("^1\\d{10}$"))) {
            showToast(getString(R.string.register_tip_phone));
            return false;
        }
        return true;
    }

    /**
     * Reads password and verifyCode fresh from the fields, trimmed, and stores them for
     * resetPassword. Checks run in order: mobile, code not empty, password at least 6 characters,
     * then CommonUtils2.isValidPassword. The first failure shows a toast and returns false;
     * "abc12", for example, stops at the length check.
     */
    private boolean checkInput() {
        password = TextUtils.isEmpty(passwordEdit.getText()) ? "" : passwordEdit
                .getText().toString().trim();

        verifyCode = TextUtils.isEmpty(verifyCodeEdit.getText()) ? "" : verifyCodeEdit.getText().toString().trim();

        if (!checkMobile()) {
            return false;
        }

        if (TextUtils.isEmpty(verifyCode)) {
            showToast(getString(R.string.register_tip_verify_code));
            return false;
        }

        if (password.length() < 6) {
            showToast(getString(R.string.register_tip_passwd_short));

            return false;
        }

        if (!CommonUtils2.isValidPassword(password)) {
            showToast(getString(R.string.login_tip_passwd_rule));

            return false;
        }

        return true;
    }

    /**
     * Depends on checkInput having filled password and verifyCode. The mobile comes from
     * intentMobile or from the typed mobile field, depending on byMobile.
     */
    private void resetPassword() {
        ResetPasswordAction.Params params = new ResetPasswordAction.Params();
        if (byMobile) {
            params.mobile = intentMobile;
        } else {
            params.mobile = mobile;
        }

        // A password containing '&' or '=' stops here with a toast, even though checkInput
        // accepted it. No request is sent.
        if (password.contains("&") || password.contains("=")) {
            showToast(R.string.password_contains_illegal_char);
            return;
        }

        params.newUserPwd = CryptoUtils.encryptSecret(password);
        params.smsCode = verifyCode;
        // Read after onClick has requested READ_PHONE_STATE, because this method is reached only
        // through that permission callback.
        params.deviceId = DeviceUtils2.getUniqueDeviceId(ForgetPasswordActivity.this);
        LoadingRequest request = new LoadingRequest<>(params, this, getSynchronizedTag(), new ResetPasswordListener(this));
        RequestLauncher.getInstance().doLoadingRequest(request);
    }

    private void sendVerifyCode() {
        SendSMSVerityCodeAction.Params params = new SendSMSVerityCodeAction.Params();
        // Sends the same mobile choice as resetPassword, so the SMS code and the reset apply to
        // one number.
        params.codeType = "06";
        if (byMobile) {
            params.mobile = intentMobile;
        } else {
            params.mobile = mobile;
        }
        LoadingRequest request = new LoadingRequest<>(params, this, getSynchronizedTag(), new ForgetPasswordSmsListener(this));
        RequestLauncher.getInstance().doLoadingPost(request);
    }

    /**
     * Enabled only when both the code and the password are non-empty and, in typed-mobile mode,
     * the mobile is non-empty too.
     */
    final void updateCompleteButton() {
        if (TextUtils.isEmpty(verifyCode) || TextUtils.isEmpty(password) ||
                (!byMobile && TextUtils.isEmpty(mobile))) {
            completeButton.setEnabled(false);
        } else {
            completeButton.setEnabled(true);
        }
    }

    /**
     * Flips passwordVisible and the button's selected state together, and switches both password
     * fields between visible and hidden input types.
     */
    private void togglePasswordVisible() {
        if (!passwordVisible) {
            showPasswordButton.setSelected(true);
            passwordVisible = true;
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            passwordConfirmEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            showPasswordButton.setSelected(false);
            passwordVisible = false;
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordConfirmEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        // Applied again after each input-type change for the same monospace reason as in initView.
        passwordEdit.setTypeface(Typeface.DEFAULT);
        passwordConfirmEdit.setTypeface(Typeface.DEFAULT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_complete:
                if (checkInput()) {
                    // The reset runs only after input passes checkInput. The permission callback
                    // then calls requestResetPassword.
                    PermissionHelper.requestPermissions(this, new ForgetPasswordPermissionCallback(this), "android.permission.READ_PHONE_STATE");
                }
                break;
            case R.id.btn_get_verify_code:
                if (checkMobile()) {
                    sendVerifyCode();
                    // The button is disabled and the countdown started as soon as the request is
                    // sent, without waiting for the SMS response.
                    getCodeButton.setEnabled(false);
                    countDownTimer.start();
                }
                break;
            case R.id.btn_showPassword:
                togglePasswordVisible();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_forget_passwrod, null);

        // The extras must be read before initView, which uses byMobile and fuzzyMobile to build
        // the screen.
        intentMobile = getIntent().getStringExtra("forget_password_mobile");
        byMobile = getIntent().getBooleanExtra("forget_password_by_mobile", false);
        fuzzyMobile = getIntent().getStringExtra("forget_password_fuzzy_mobile");
        enableTitleBar();
        initView();
    }

    /**
     * Static entry point that lets other classes in the package run the private resetPassword.
     */
    public static void requestResetPassword(ForgetPasswordActivity activity) {
        activity.resetPassword();
    }

}
