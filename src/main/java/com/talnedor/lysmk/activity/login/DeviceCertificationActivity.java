/*
 * Verifies a login on a new device with an SMS code. The displayed phone number, the user name and
 * the mode arrive as intent extras. The user asks for a code, enters it and logs in again with the
 * code attached. Asking for a code disables the button and starts a 60-second countdown whose
 * ticks go to DeviceCertificationCountDownListener. Logging in first requests READ_PHONE_STATE
 * through PermissionHelper, and startLogin offers a static entry point to doLogin for code outside
 * this class.
 */
package com.talnedor.lysmk.activity.login;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.SendSMSVerityCodeAction;
import com.talnedor.lysmk.net.action.UserLoginAction;
import com.talnedor.lysmk.util.DeviceUtils2;
import com.talnedor.lysmk.util.PermissionHelper;
import com.talnedor.lysmk.util.TickTimer;
import com.talnedor.lysmk.crypto.CryptoUtils;
import com.talnedor.lysmk.view.ClearEditText;
import com.talnedor.lysmk.view.NoDoubleClickButton;

import java.util.UUID;

/**
 * 设备验证页（手机验证码）
 * <p>
 */
public class DeviceCertificationActivity extends LoginBaseActivity  implements View.OnClickListener{


    private EditText phoneEdit;
    private ClearEditText verifyCodeEdit;
    NoDoubleClickButton getCodeButton;
    TickTimer countDownTimer;

    /** 手机号码 */
    private String phoneNo;
    /** 用户名 */
    private String username;
    /** 是否是手机登陆，电子卡登陆 */
    private boolean byMobile;
    /** 验证码	 */
    private String verifyCode;

    /**
     * 初始化控件
     */
    private void initViews() {
        titleBar.getTitleText().setText(R.string.text_device_certification);
        titleBar.getBackIcon().setImageResource(R.drawable.icon_back);

        phoneEdit = (EditText) findViewById(R.id.edt_phoneNumber);
        // The extras give the phone number, shown read-only, and the user name, which is sent as
        // the mobile in both requests; the mode defaults to false when absent.
        phoneNo = getIntent().getStringExtra("login_phoneNo");
        username = getIntent().getStringExtra("login_usrename");
        byMobile = getIntent().getBooleanExtra("login_byMobile",false);
        phoneEdit.setText(phoneNo);
        phoneEdit.setEnabled(false);
        verifyCodeEdit = (ClearEditText) findViewById(R.id.edt_verify_code);
        getCodeButton = (NoDoubleClickButton) findViewById(R.id.btn_get_verify_code);
        getCodeButton.setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_regist_from_mobile).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
        phoneEdit.setEnabled(false);
        // Ticks every 1000 ms while counting down over 60 000 ms, so the listener gets about one
        // tick per second for a minute.
        countDownTimer = new TickTimer(1000L, 60 * 1000L, TickTimer.Direction.DESC,new DeviceCertificationCountDownListener(this));
    }

    /**
     * 登陆
     */
    private void doLogin(){
        UserLoginAction.Params params = new UserLoginAction.Params();
        params.mobile = username;
        // The password comes from the login_passwd extra and is encrypted with
        // CryptoUtils.encryptSecret before it is sent. Each attempt gets a new random UUID as
        // coSessionId.
        params.userPwd = CryptoUtils.encryptSecret(getIntent().getStringExtra("login_passwd"));
        params.deviceId = DeviceUtils2.getUniqueDeviceId(this);
        params.coSessionId = UUID.randomUUID().toString();
        // The code is read from the field again here, so the text present when doLogin runs is
        // what gets sent.
        params.smsCode = verifyCodeEdit.getText().toString();

        LoadingRequest loadingRequest = new LoadingRequest<>(params, this,  false, getSynchronizedTag(), new DeviceCertificationLoginListener(this));
        RequestLauncher.getInstance().doLoadingPost(loadingRequest);
    }

    /**
     * 请求短信验证码
     */
    private void requestVerifyCode() {

        SendSMSVerityCodeAction.Params params = new SendSMSVerityCodeAction.Params();
        // The code is requested for the user name from the intent, not for the displayed phoneNo.
        params.codeType = "03";
        params.mobile = username;

        LoadingRequest loadingRequest = new LoadingRequest<>(params, this, getSynchronizedTag(),new DeviceCertificationSmsListener(this));
        RequestLauncher.getInstance().doLoadingRequest(loadingRequest);
    }

    /* (非 Javadoc)
     * <p>Title: onClick</p>
     * <p>Description: 按钮点击事件</p>
     * @param view 点击按钮
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_get_verify_code:
                // The button is disabled and the countdown starts right away, without waiting for
                // the response, so repeated taps cannot send another request during the minute.
                getCodeButton.setEnabled(false);
                requestVerifyCode();
                countDownTimer.start();
                break;

            // 手机登陆
            case R.id.btn_login:
                // An empty field becomes "", and an empty code shows a tip toast instead of going
                // on.
                verifyCode = TextUtils.isEmpty(verifyCodeEdit.getText()) ? "" : verifyCodeEdit.getText().toString();

                // 验证码信息判断
                if(TextUtils.isEmpty(verifyCode)){
                    showToast(getString(R.string.register_tip_verify_code));
                }else {
                    // doLogin is not called directly here; login goes through the READ_PHONE_STATE
                    // request and its callback object.
                    PermissionHelper.requestPermissions(this, new DeviceCertificationPermissionCallback(this),Manifest.permission.READ_PHONE_STATE);
                }
                break;

            // 注册
            case R.id.btn_regist_from_mobile:
                Intent intent = new Intent(this, RegisterStepOneActivity.class);
                startActivity(intent);
                break;

            // 找回密码
            case R.id.tv_forget_password:
                Intent intent1 = new Intent(this, InputUserNameActivity.class);
                startActivity(intent1);
                break;
            default:
                break;
        }

    }

    /*
    * <p>Title: onCreate</p>
    * <p>Description: </p>
    * @param savedInstanceState
    * @see LoginBaseActivity#onCreate(Bundle)
    */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set and the title bar enabled before initViews, which looks up the title
        // bar and the views inside this layout.
        setContentLayout(R.layout.activity_device_certification, null);
        enableTitleBar();
        initViews();
    }

    /**
     * 发起登录
     */
    public static void startLogin(DeviceCertificationActivity activity){
        // Static access to the private doLogin on a given instance.
        activity.doLogin();
    }
}
