/*
 * First registration step, where the user enters a phone number and requests an SMS code. The
 * get-code button checks the format and then asks the server whether the number is available. On
 * acceptance, PhoneUniqueListener sets phoneRegistered, sends the SMS request and starts the
 * countdown, which CountDownCallback and SmsCodeListener show on the button. Text-change
 * subscribers keep phoneNumber and verifyCode current and call updateNextButtonState. Next saves
 * both values into the shared UserRegisterInfo and opens step two; its RESULT_OK is passed back
 * before this screen finishes.
 */
package com.talnedor.lysmk.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.util.MobileNumberTextWatcher;
import com.talnedor.lysmk.util.TickTimer;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.SendSMSVerityCodeAction;
import com.talnedor.lysmk.net.action.UniqueConfirmAction;
import com.talnedor.lysmk.view.ClearEditText;
import com.talnedor.lysmk.view.NoDoubleClickButton;

import rx.android.schedulers.AndroidSchedulers;

public class RegisterStepOneActivity extends RegisterBaseActivity {

    ClearEditText phoneEditText;
    private ClearEditText verifyCodeEditText;
    NoDoubleClickButton getCodeButton;
    private NoDoubleClickButton nextButton;
    /**
     * PhoneInputSubscriber stores this without spaces, so the regex checks and requests see plain
     * digits.
     */
    String phoneNumber; //去除空格后的手机号码
    String verifyCode; //验证码
    TickTimer countDownTimer;//计时器类
    /**
     * True only after the server's uniqueness check accepts the current number; any change to the
     * number sets it back to false.
     */
    boolean phoneRegistered;
    //判断手机号是否符合格式
    private boolean isPhoneValid() {
        // An empty number fails without a toast; a number that doesn't match shows the format tip.
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }

        // Accepts exactly 11 digits starting with 1; ten digits or a leading 2 fail.
        if (!phoneNumber.matches("^1\\d{10}$")) {
            showToast(getString(R.string.register_tip_phone));
            return false;
        }
        return true;
    }

    //手机号码唯一校验
    private void checkPhoneUnique() {
        UniqueConfirmAction.Params params = new UniqueConfirmAction.Params();
        params.mobile = phoneNumber;
        // Replies go to PhoneUniqueListener, which goes on to requestSmsCode when the number is
        // accepted.
        LoadingRequest req =
                new LoadingRequest<>(params, this, getRequestTag(), new PhoneUniqueListener(this));
        RequestLauncher.getInstance().doLoadingPost(req);
    }

    //发送验证码。
    final void requestSmsCode() {
        SendSMSVerityCodeAction.Params params = new SendSMSVerityCodeAction.Params();
        params.codeType = "05";
        params.mobile = phoneNumber;
        // Called from PhoneUniqueListener; on failure SmsCodeListener.onError stops the countdown.
        LoadingRequest req =
                new LoadingRequest<>(params, this, getSynchronizedTag(), new SmsCodeListener(this));
        RequestLauncher.getInstance().doLoadingPost(req);
    }

    //下一步按钮是否能点击
    final void updateNextButtonState() {
        // Next is enabled only for a non-empty, server-accepted phone plus a code of exactly six
        // characters; a five-character code or an unchecked number keeps it off.
        if (TextUtils.isEmpty(phoneNumber) || !phoneRegistered
                || TextUtils.isEmpty(verifyCode) || verifyCode.length() != 6) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }
    }

    @Override
    public void checkInputInfo() {
        phoneEditText.addTextChangedListener(new MobileNumberTextWatcher(phoneEditText));

        com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(phoneEditText)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PhoneInputSubscriber(this));

        com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(verifyCodeEditText)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new StepOneNameSubscriber(this));
    }

    @Override
    public void initTitleBar(TitleBarViews titleBarViews) {
        // 设置标题
        titleBarViews.getBackIcon().setImageResource(R.drawable.icon_back);

        TextView rightTv = titleBarViews.getRightText();
        rightTv.setTextColor(Color.BLACK);
        rightTv.setText(R.string.title_rigister_step_one);
    }

    @Override
    protected void initView() {
        phoneEditText = (ClearEditText) findViewById(R.id.et_phonenumber);
        verifyCodeEditText = (ClearEditText) findViewById(R.id.edt_verify_code);
        getCodeButton = (NoDoubleClickButton) findViewById(R.id.btn_get_verify_code);
        getCodeButton.setOnClickListener(this);
        nextButton = (NoDoubleClickButton) findViewById(R.id.btn_next_step);
        nextButton.setOnClickListener(this);

        // Ticks every 1000 ms over 60000 ms, counting down; CountDownCallback shows the seconds
        // and restores the button at the end.
        countDownTimer = new TickTimer(
                1000L,
                60000L,
                TickTimer.Direction.DESC,
                new CountDownCallback(this));

        // Runs last because it attaches listeners to the edit texts found above.
        checkInputInfo();
    }

    @Override
    public void nextStep() {
        UserRegisterInfo registerUser = getUserRegisterInfo();
        // The shared holder carries these values to the later steps, which read them back with
        // getUserRegisterInfo.
        registerUser.mPhoneNumber = phoneNumber;
        registerUser.mVerifyCode = verifyCode;
        UserRegisterInfoHolder.getInstance().setUserRegisterInfo(registerUser);

        Intent intent = new Intent();
        intent.setClass(this, RegisterStepTwoActivity.class);
        // Any RESULT_OK from the next step arrives in onActivityResult.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes a finished registration back to the screen that opened step one and closes this
        // one; other results keep it open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_verify_code:
                // 点击“获取验证码”，验证手机号格式及其唯一性
                if (isPhoneValid()) {
                    checkPhoneUnique();
                }
                break;
            // Only the format is checked again here; updateNextButtonState already requires the
            // server check before Next is enabled.
            case R.id.btn_next_step:
                // 点击“下一步”，验证手机号格式
                if (isPhoneValid()) {
                    nextStep();
                }

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView because initView looks up views in it.
        setContentLayout(R.layout.activity_register_step1, this);
        initView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Step one stays under the later steps while they run, so clearing the holder here drops
        // the registration data only when the whole flow is left.
        UserRegisterInfoHolder.getInstance().clear();
    }
}
