/*
 * Verifies the user's social security card with an SMS code and the card password. onCreate sets
 * up the views, a countdown for resending the code and text watchers, then reads the logged-in
 * user's phone number. The get-code button disables itself, starts the countdown and asks for an
 * SMS to that number. Each edit in either field recomputes smsCode and cardPwd and enables the
 * confirm button only when both are filled. Confirming sends both with the scene type to
 * GenerateAuthTokenAction.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.AbsLayoutActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.model.event.StringPair;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.RequestTag;
import com.talnedor.lysmk.net.action.GenerateAuthTokenAction;
import com.talnedor.lysmk.net.action.SendSMSVerityCodeAction;
import com.talnedor.lysmk.net.action.UserLoginAction;
import com.talnedor.lysmk.util.TickTimer;
import com.talnedor.lysmk.view.ClearEditText;
import com.talnedor.lysmk.view.NoDoubleClickButton;
import com.talnedor.opensdk.util.UmsEventBusUtils;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 验证社保卡界面
 */
public class VerifyMedicareActivity extends BaseActivity implements AbsLayoutActivity.TitleBarInitializer, View.OnClickListener {

    /**
     * Package access lets other classes in this package, such as the countdown callback, reach
     * this button.
     */
    NoDoubleClickButton getCodeButton;
    private NoDoubleClickButton sureButton;
    private ClearEditText verifyCodeEdit;
    private ClearEditText passwordEdit;

    /**
     * smsCode and cardPwd are refreshed on every text change by updateSureButton, and submitVerify
     * sends whatever they hold then.
     */
    private String smsCode;  //短信验证码
    private String cardPwd;     // 社保卡密码

    /**
     * 场景代码
     */
    public final static String mSceneType = "02";

    private String mobile;
    /**
     * Comes from UserSessionManager; its mobile is used for the SMS request and its mobileFuzzy is
     * what the screen shows.
     */
    UserLoginAction.UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_verify_medicare, this);
        initView();
        loadUserInfo();
    }

    /**
     * 初始化布局组件
     */
    private void initView() {
        verifyCodeEdit = (ClearEditText) findViewById(R.id.edt_verify_code);
        getCodeButton = (NoDoubleClickButton) findViewById(R.id.btn_get_verify_code);
        getCodeButton.setOnClickListener(this);
        passwordEdit = (ClearEditText) findViewById(R.id.edt_passwd);
        sureButton = (NoDoubleClickButton) findViewById(R.id.btn_sure);
        sureButton.setOnClickListener(this);

        // The timer gets 1000 ms and 60000 ms values, a descending direction and a
        // ResendCountdownCallback bound to this activity.
        countDownTimer = new TickTimer(1000L, 60000L, TickTimer.Direction.DESC, new ResendCountdownCallback(this));

        // 绑定输入中的业务处理
        com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(verifyCodeEdit).observeOn(AndroidSchedulers.mainThread()).
                subscribe(textViewTextChangeEvent -> updateSureButton());
        com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(passwordEdit).observeOn(AndroidSchedulers.mainThread()).
                subscribe(textViewTextChangeEvent -> updateSureButton());
    }

    /**
     * 提交验证，获取AuthTokenAction
     */
    private void submitVerify() {
        GenerateAuthTokenAction.Params params = new GenerateAuthTokenAction.Params();
        params.sceneType = VerifyMedicareActivity.mSceneType;
        params.cardPwd = cardPwd;
        params.smsCode = smsCode;
        LoadingRequest<GenerateAuthTokenAction.Response> request
                = new LoadingRequest<>(params, this, new RequestTag(), new AuthTokenListener(this));
        RequestLauncher.getInstance().doLoadingPost(request);
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // The session must already hold user info, since mobile is read from it without a check.
        userInfo = UserSessionManager.getInstance().getUserInfo();
        mobile = userInfo.mobile;
        TextView phoneText = (TextView) findViewById(R.id.tv_phone);
        phoneText.setText(userInfo.mobileFuzzy);
    }

    /**
     * 发送短信验证码
     */
    private void sendVerifyCode() {
        SendSMSVerityCodeAction.Params params = new SendSMSVerityCodeAction.Params();
        // The request carries codeType "09" and the stored full mobile number.
        params.codeType = "09";
        params.mobile = mobile;
        LoadingRequest<SendSMSVerityCodeAction.Response> request =
                new LoadingRequest<>(params, this, getSynchronizedTag(), new MedicareSmsListener(this));
        RequestLauncher.getInstance().doLoadingPost(request);
    }

    TickTimer countDownTimer;

    /**
     * 更新确定按钮是否可用
     */
    private void updateSureButton() {
        smsCode = verifyCodeEdit.getText().toString();
        cardPwd = passwordEdit.getText().toString();
        // The button enables only when both fields are non-empty; clearing either one disables it
        // again.
        if (!TextUtils.isEmpty(smsCode) && !TextUtils.isEmpty(cardPwd)) {
            sureButton.setEnabled(true);
        } else {
            sureButton.setEnabled(false);
        }
    }

    @Override
    public void initTitleBar(TitleBarViews titleBar) {
        titleBar.getRightText().setText(R.string.verify_medicare);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The event is posted after the default back handling has started closing the screen,
        // carrying mSceneType as its second value.
        UmsEventBusUtils.post(new StringPair("", mSceneType));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_verify_code:
                // The button is disabled and the countdown starts before the SMS request goes out.
                getCodeButton.setEnabled(false);
                countDownTimer.start();
                sendVerifyCode();
                break;
            case R.id.btn_sure:
                submitVerify();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The countdown is stopped so it does not keep ticking after the activity is gone.
        countDownTimer.stop();
        super.onDestroy();
    }
}
