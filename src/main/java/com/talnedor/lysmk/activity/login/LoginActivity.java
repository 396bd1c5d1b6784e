/*
 * Login screen with an SMS-code mode and a password mode, switched in place on one layout.
 * checkInputInfo subscribes listeners to the three edit boxes, and updateLoginButtonState gates
 * the login button. A login click validates the input, then requests READ_PHONE_STATE through
 * LoginPermissionCallback; doLogin sends the request and is reachable through startLogin.
 * LoginResultListener2 handles the reply: server codes 600 and 602 raise a conflict dialog, whose
 * confirm button calls handleLoginConflict to open device or invite certification. Results from
 * certification and registration come back through onActivityResult.
 */
package com.talnedor.lysmk.activity.login;

import android.Manifest;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.pelnetro.citizencloud.dto.LoginResultDTO;
import com.pelnetro.citizencloud.utils.IxmSdkSessionUtils;
import com.pelnetro.citizencloud.xiamenregister.AllRegisterActivity;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.app.MyApp;
import com.talnedor.lysmk.app.manager.UnicornChatManager;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.SendSMSVerityCodeAction;
import com.talnedor.lysmk.net.action.UserLoginAction;
import com.talnedor.lysmk.util.DeviceUtils2;
import com.talnedor.lysmk.util.PermissionHelper;
import com.talnedor.lysmk.util.PreferenceUtils;
import com.talnedor.lysmk.util.TickTimer;
import com.talnedor.lysmk.crypto.CryptoUtils;
import com.talnedor.lysmk.view.ClearEditText;
import com.talnedor.lysmk.view.NoDoubleClickButton;
import com.talnedor.lysmk.view.dialog.DialogFactory;

import java.util.UUID;

import rx.android.schedulers.AndroidSchedulers;

public class LoginActivity extends LoginBaseActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private ClearEditText userNameEdit;
    private ClearEditText passwordEdit;
    String userName;
    String password;
    String smsCode;
    private LinearLayout pwdLoginLayout;
    private LinearLayout smsLoginLayout;
    private ClearEditText verifyCodeEdit;
    private TextView smsLoginText;
    NoDoubleClickButton getVerifyCodeButton;
    TickTimer verifyCodeTimer;
    private NoDoubleClickButton loginButton;
    /**
     * Request code 2 is used for both certification screens and 3 for registration.
     */
    private final int deviceCertRequestCode = 2;
    private final int registerRequestCode = 3;
    private String lastInputMsg;
    /**
     * Holds the last number checked or, after a conflict, the masked mobile from the server. It
     * starts empty rather than null because checkPhoneNumber calls matches on it.
     */
    private String phoneNo = "";
    /**
     * Starts true, so the screen opens in SMS mode.
     */
    private boolean smsLoginMode = true;
    /**
     * Set by the get-code button and never cleared in this class. In SMS mode the login button
     * stays disabled until it is true.
     */
    boolean verifyCodeRequested = false;
    /**
     * Starts true and flips on every checkbox change. It is saved to preferences only after a
     * successful login or certification.
     */
    boolean rememberPassword = true;

    /**
     * Enabled only with a non-empty user name plus, in SMS mode, a requested code of exactly 6
     * characters, or in password mode a password of at least 6. Example: SMS mode with "123456"
     * but verifyCodeRequested false stays disabled. Password mode with "abc123" enables the
     * button.
     */
    final void updateLoginButtonState() {
        if (TextUtils.isEmpty(userName) ||
                (smsLoginMode && (!verifyCodeRequested || (TextUtils.isEmpty(smsCode) || smsCode.length() != 6)) ||
                        !smsLoginMode && (TextUtils.isEmpty(password) || password.length() < 6))) {
            loginButton.setEnabled(false);
        } else {
            loginButton.setEnabled(true);
        }
    }

    /**
     * Stores the raw user-name text, when non-empty, under the key loadLastInputAccount checks
     * first.
     */
    void saveInputMessage(UserLoginAction.UserInfo data) {
        if (userNameEdit != null) {
            Editable editable = userNameEdit.getEditableText();
            if (!TextUtils.isEmpty(editable)) {
                PreferenceUtils.putString(this,
                        "key_user_login_input_msg", editable.toString());
            }
        }
    }

    /**
     * Static entry point so other classes in the package can start the private doLogin.
     */
    public static void startLogin(LoginActivity activity) {
        activity.doLogin();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_login, this);
        enableTitleBar();

        initViews();
    }

    private void initViews() {
        titleBar.getTitleText().setText(getString(R.string.login));
        titleBar.getBackIcon().setImageResource(R.drawable.icon_back);
        titleBar.getMenuIcon().setImageResource(R.drawable.img_online_server);
        titleBar.getMenuIcon().setVisibility(View.GONE);
        titleBar.getMenuIcon().setOnClickListener(this);

        userNameEdit = (ClearEditText) findViewById(R.id.edt_userName);
        passwordEdit = (ClearEditText) findViewById(R.id.edt_passwd);
        loginButton = (NoDoubleClickButton) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);

        pwdLoginLayout = (LinearLayout) findViewById(R.id.ll_pwd_login);
        smsLoginLayout = (LinearLayout) findViewById(R.id.ll_sms_login);
        smsLoginText = (TextView) findViewById(R.id.tv_sms_login);
        verifyCodeEdit = (ClearEditText) findViewById(R.id.edt_verify_code);
        getVerifyCodeButton = (NoDoubleClickButton) findViewById(R.id.btn_get_verify_code);
        getVerifyCodeButton.setOnClickListener(this);
        smsLoginText.setOnClickListener(this);

        ((CheckBox) findViewById(R.id.cb_remember_pwd)).setOnCheckedChangeListener(this);

        // The remembered account is prefilled only if it looks like a mobile number: 1 followed by
        // 10 digits, e.g. 13800000000, since the screen opens in SMS mode. A non-matching name
        // stays in lastInputMsg for switchLoginMode to use in password mode.
        lastInputMsg = loadLastInputAccount();
        if (lastInputMsg.matches("^1\\d{10}$")) {
            userNameEdit.setText(lastInputMsg);
            verifyCodeEdit.requestFocus();
        }

        // Counts down 60 s in 1 s ticks. Tick and finish handling is in ResendCountDownListener.
        verifyCodeTimer = new TickTimer(1000L, 60 * 1000L, TickTimer.Direction.DESC, new ResendCountDownListener(this));

        // RxTextView emits the current text on subscribe, so the listeners also see any prefilled
        // account.
        checkInputInfo();
    }

    /**
     * Turns the title bar's left text into a bold, blue quick-register link handled by onClick.
     */
    @Override
    public void initTitleBar(final TitleBarViews views) {
        super.initTitleBar(views);
        views.getLeftText().setText(R.string.quick_regist);
        views.getLeftText().setOnClickListener(this);
        views.getLeftText().setTypeface(Typeface.DEFAULT_BOLD);
        views.getLeftText().setTextColor(getResources().getColor(R.color.blue_1985ff));
        views.getLeftText().setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Certification is done: persist the remember-password choice, pass RESULT_OK to this
        // screen's caller and close.
        if (requestCode == deviceCertRequestCode && resultCode == RESULT_OK) {
            PreferenceUtils.putBoolean(MyApp.getAppContext(),
                    "key_remember_pwd", rememberPassword);

            setResult(RESULT_OK);
            finish();
        } else if (requestCode == registerRequestCode) {
            if (resultCode == RESULT_OK) {
                LoginResultDTO loginResultDTO = IxmSdkSessionUtils.getInstance().getLoginInfo(this);
                if (loginResultDTO != null && !TextUtils.isEmpty(loginResultDTO.getPhone())) {
                    userNameEdit.setText(loginResultDTO.getPhone());
                    if (smsLoginMode) {
                        verifyCodeEdit.requestFocus();
                    } else {
                        passwordEdit.requestFocus();
                    }
                }
            } else if (resultCode == 1000) {
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("phone"))) {
                    userNameEdit.setText(data.getStringExtra("phone"));
                    if (smsLoginMode) {
                        verifyCodeEdit.requestFocus();
                    } else {
                        passwordEdit.requestFocus();
                    }
                }
            } else if (resultCode == 1100) {
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("phone"))) {
                    userNameEdit.setText(data.getStringExtra("phone"));
                    if (smsLoginMode) {
                        verifyCodeEdit.requestFocus();
                    } else {
                        passwordEdit.requestFocus();
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The flag is toggled rather than set from isChecked, so it depends on starting in step with
     * the checkbox.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        rememberPassword = !rememberPassword;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Registration is started for request code 3 so the new phone number can be prefilled
            // on return.
            case R.id.tv_menuText:
                AllRegisterActivity.startAction(this, null, registerRequestCode);
                break;
            case R.id.iv_menuIcon:
                showOnlineServer();
                break;
            case R.id.tv_forget_password:
                startActivity(new Intent(this, InputUserNameActivity.class));
                break;
            case R.id.tv_sms_login:
                // The mode flips first so the button state and the layout switch both read the new
                // mode.
                smsLoginMode = !smsLoginMode;
                updateLoginButtonState();
                switchLoginMode();
                break;
            case R.id.btn_get_verify_code:
                // Set before the number is checked, so even a failed check counts as requested for
                // button gating.
                verifyCodeRequested = true;
                // Taken from the box because checkPhoneNumber validates phoneNo, not the edit
                // text.
                phoneNo = userNameEdit.getText().toString();
                if (checkPhoneNumber()) {
                    // The button stays disabled while the timer runs; SendSmsCodeListener turns it
                    // back on if the send fails.
                    getVerifyCodeButton.setEnabled(false);
                    verifyCodeTimer.start();
                    sendVerifyCode();
                }
                break;
            case R.id.btn_login:
                if (checkLoginInput()) {
                    checkPermissionAndLogin();
                }
                break;
        }
    }

    /**
     * SMS mode copies userName into phoneNo, checks it as a phone number and requires a non-empty
     * code. Password mode requires a user name of at least 3 characters and a password of at least
     * 6 with no & or =. Example: "pa=ss12" passes the length check but fails the character check.
     * The first failed rule shows its toast and returns false.
     */
    private boolean checkLoginInput() {
        if (smsLoginMode) {
            phoneNo = userName;
            if (checkPhoneNumber()) {
                if (TextUtils.isEmpty(smsCode)) {
                    showToast(getString(R.string.plz_input_verify_code));
                    return false;
                }
                return true;
            } else {
                return false;
            }
        }
        if (userName.length() < 3) {
            showToast(getString(R.string.register_tip_username));
            return false;
        }
        if (password.length() < 6) {
            showToast(getString(R.string.register_tip_passwd_short));
            return false;
        }
        if (password.contains("&") || password.contains("=")) {
            showToast(R.string.password_contains_illegal_char);
            return false;
        }
        return true;
    }

    /**
     * Reads phoneNo, so callers must set it first. Accepts exactly 11 digits starting with 1.
     */
    private boolean checkPhoneNumber() {
        if (!phoneNo.matches("^1\\d{10}$")) { // 电话号码必须为11位
            showToast(getString(R.string.register_tip_phone));
            return false;
        }
        return true;
    }

    /**
     * The permission outcome goes to LoginPermissionCallback, not back to this method.
     */
    final void checkPermissionAndLogin() {
        PermissionHelper.requestPermissions(this, new LoginPermissionCallback(this), Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Priority is the last typed user name, then the saved login mobile, then the saved login
     * name. It returns "" rather than null so callers can call matches on the result.
     */
    private String loadLastInputAccount() {
        String lastInputMsg = PreferenceUtils.getString2(this, "key_user_login_input_msg");
        String lastLoginMobile = PreferenceUtils.getString2(this, "key_login_mobile");
        String lastLoginName = PreferenceUtils.getString2(this, "key_login_name");
        if (!TextUtils.isEmpty(lastInputMsg)) {
            return lastInputMsg;
        } else if (!TextUtils.isEmpty(lastLoginMobile)) {
            return lastLoginMobile;
        } else if (!TextUtils.isEmpty(lastLoginName)) {
            return lastLoginName;
        } else {
            return "";
        }
    }

    /**
     * Reached from the title-bar menu icon, which initViews sets to GONE.
     */
    private void showOnlineServer() {
        String title = getString(R.string.online_server);
        UnicornChatManager.getInstance().openServiceChat(title, this, getPackageName(), "LoginActivity");
    }

    /**
     * Acts only in SMS mode, detected by the numeric input type. If the button is enabled and
     * shows the second literal label, it is set back to the first; any other text is left as it
     * is.
     */
    final void resetVerifyCodeButton() {
        if (userNameEdit.getInputType() == InputType.TYPE_CLASS_NUMBER) {
            if (getVerifyCodeButton.getText().equals("获取验证码")) {
            } else if (getVerifyCodeButton.isEnabled() && getVerifyCodeButton.getText().equals("重新发送")) {
                getVerifyCodeButton.setText("获取验证码");
            }
        }
    }

    private void switchLoginMode() {
        // INVISIBLE keeps both layouts' space reserved while only one shows.
        smsLoginLayout.setVisibility(smsLoginMode ? View.VISIBLE : View.INVISIBLE);
        pwdLoginLayout.setVisibility(smsLoginMode ? View.INVISIBLE : View.VISIBLE);
        smsLoginText.setText(getString(smsLoginMode ? R.string.pwd_login : R.string.sms_login));
        userNameEdit.setHint(getString(smsLoginMode ? R.string.plz_input_phone_number : R.string.input_your_mobile_number));
        // SMS mode limits the user name to 11 digits; password mode allows up to 20 characters of
        // text.
        userNameEdit.setInputType(smsLoginMode ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
        InputFilter[] inputFilters = new InputFilter[]{new InputFilter.LengthFilter(smsLoginMode ? 11 : 20)};
        userNameEdit.setFilters(inputFilters);
        // The text is cleared and set again so it goes through the new input type and length
        // filter.
        String str = userNameEdit.getText().toString();
        userNameEdit.setText("");
        // Example: with "alice" typed in password mode, switching to SMS empties the box and keeps
        // "alice" in the view tag; switching back restores it. An empty box with no tag falls back
        // to lastInputMsg.
        if (smsLoginMode) {
            if (str.matches("^1\\d{10}$")) {
                userNameEdit.setText(str);
            } else {
                if (!TextUtils.isEmpty(str)) {
                    userNameEdit.setTag(str); //保存用户名信息
                }
            }
        } else {
            if (!smsLoginMode) {
                if (TextUtils.isEmpty(str)) {
                    String userNameTag = (String) userNameEdit.getTag();
                    if (TextUtils.isEmpty(userNameTag)) {
                        userNameEdit.setText(lastInputMsg);
                    } else {
                        userNameEdit.setText(userNameTag);
                    }
                } else {
                    userNameEdit.setText(str);
                }
            }
        }
    }

    private void doLogin() {
        UserLoginAction.Params params = new UserLoginAction.Params();
        // Reads the edit boxes directly rather than the cached userName, password and smsCode
        // fields.
        params.mobile = userNameEdit.getText().toString();
        if (smsLoginMode) {
            params.smsCode = verifyCodeEdit.getText().toString();
        } else {
            params.userPwd = CryptoUtils.encryptSecret(passwordEdit.getText().toString());
        }
        params.deviceId = DeviceUtils2.getUniqueDeviceId(this);
        // A fresh random session id for each attempt.
        params.coSessionId = UUID.randomUUID().toString();

        LoadingRequest<UserLoginAction.UserInfo> loadingRequest = new LoadingRequest<>(params, this,
                false, getSynchronizedTag(), new LoginResultListener2(this));
        RequestLauncher.getInstance().doLoadingPost(loadingRequest);
    }

    private void sendVerifyCode() {
        SendSMSVerityCodeAction.Params params = new SendSMSVerityCodeAction.Params();
        // A fixed codeType goes with every request from this screen; the mobile is the number
        // checked on click.
        params.codeType = "07";
        params.mobile = phoneNo;

        LoadingRequest<SendSMSVerityCodeAction.Response> loadingRequest = new LoadingRequest<>(params, this,
                getSynchronizedTag(), new SendSmsCodeListener(this));
        RequestLauncher.getInstance().doLoadingPost(loadingRequest);
    }

    public void checkInputInfo() {
        // Each box gets its own listener, observed on the main thread so the handlers can touch
        // views.
        RxTextView.textChangeEvents(userNameEdit).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoginUserNameListener(this)); //添加账号监听事件
        RxTextView.textChangeEvents(passwordEdit).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoginPasswordListener(this));
        RxTextView.textChangeEvents(verifyCodeEdit).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoginCodeListener(this));
    }

    /**
     * Non-cancelable, so the user must choose. The positive button's listener passes the mobile
     * and code back to handleLoginConflict.
     */
    final void showLoginConflictDialog(String message, String phoneNo, int code) {
        DialogFactory.AlertDialogBuilder builder = new DialogFactory.AlertDialogBuilder(this);
        builder.setMessage(message);
        builder.setNegativeButton(getString(R.string.cancel));
        builder.setPositiveButton(getString(R.string.affirm));
        builder.setPositiveButton(new ConflictDialogClickListener(this, phoneNo, code));
        builder.setCancelable(false);

        builder.create().show();
    }

    /**
     * The masked mobile from the server replaces phoneNo before either screen starts. 600 goes to
     * device certification and 602 to invite certification, whose result comes back to
     * onActivityResult.
     */
    final void handleLoginConflict(String phoneNo, int code) {
        this.phoneNo = phoneNo;
        if (code == 600) {
            goToDeviceCertification();
        } else if (code == 602) {
            goToInviteCertification();
        }
    }

    /**
     * Opened for request code 2, so a RESULT_OK makes onActivityResult save the remember flag and
     * finish this screen.
     */
    private void goToDeviceCertification() {
        Intent intent = new Intent(this, DeviceCertificationActivity.class);
        intent.putExtra("login_usrename", userName);
        intent.putExtra("login_phoneNo", phoneNo);
        intent.putExtra("login_passwd", password);
        intent.putExtra("key_remember_pwd", rememberPassword);
        startActivityForResult(intent, deviceCertRequestCode);
    }

    /**
     * Also uses request code 2. The invite screen forwards its result, so a finished certification
     * closes this screen the same way. The mode and the code typed so far go along so the invite
     * screen can repeat the same kind of login.
     */
    private void goToInviteCertification() {
        Intent intent = new Intent(this, InviteCertificationActivity.class);
        intent.putExtra("login_usrename", userName);
        intent.putExtra("login_mobile", phoneNo);
        intent.putExtra("login_passwd", password);
        intent.putExtra("key_remember_pwd", rememberPassword);
        intent.putExtra("selectSmsLogin", smsLoginMode);
        intent.putExtra("smsCode", verifyCodeEdit.getText().toString());

        startActivityForResult(intent, deviceCertRequestCode);
    }
}
