/*
 * Screen for resetting the payment password. The user types a new six-character pay password twice
 * plus the login password, and tapping complete checks them in order and, if all pass, sends them
 * with the face image from the launch intent. A shared text watcher and per-field touch listeners
 * are attached to the three inputs. validateInputs fills payPwd, confirmPwd and userPwd, which
 * submitResetRequest then reads, so submitting always follows a passing validation.
 * ResetPayPwdResultListener handles the reply.
 */
package com.talnedor.lysmk.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import lib.view.inject.ViewInjector;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.crypto.CryptoUtils;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.ReSetPayPasswordAction;
import com.talnedor.lysmk.view.ClearEditText;
import com.dorsaza.xutils.view.annotation.ViewInject;

public class ResetPayPwdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which the caller passes the face image string.
     */
    public final static String REQ_FACE_IMAGE = "REQ_FACE_IMAGE";

    @ViewInject(R.id.btn_complete)
    Button completeButton;

    @ViewInject(R.id.edt_user_pwd)
    ClearEditText userPwdInput;

    @ViewInject(R.id.edt_passwd)
    ClearEditText passwordInput;
    @ViewInject(R.id.edt_confirm)
    ClearEditText confirmInput;

    private String payPwd; //新支付密码
    private String confirmPwd; //确认支付密码
    private String userPwd; //用户登录密码

    /**
     * Null when the launching intent carries no REQ_FACE_IMAGE extra; it is placed unchanged in
     * the request's photo field.
     */
    public String faceImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_reset_paypwdnew_xianmen, null);
        // Injection binds the @ViewInject fields, so it must come after the layout is set and
        // before initComponent uses them.
        ViewInjector.inject(this);
        enableTitleBar();

        //获取人脸识别图片
        faceImage = getIntent().getStringExtra(REQ_FACE_IMAGE);

        initComponent();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_complete:
                if (validateInputs()) {
                    submitResetRequest();
                }
                break;
        }
    }

    /**
     * Created during field initialisation, before onCreate runs, and shared by all three inputs.
     */
    TextWatcher textWatcher = new ResetPayPwdTextWatcher(this);

    private void initComponent() {
        titleBar.getRightText().setText(getString(R.string.reset_pay_pwd));
        titleBar.getBackIcon().setImageResource(R.drawable.icon_back);

        completeButton.setOnClickListener(this);

        passwordInput.addTextChangedListener(textWatcher);
        confirmInput.addTextChangedListener(textWatcher);
        userPwdInput.addTextChangedListener(textWatcher);

        passwordInput.setOnTouchListener(new ResetPayPwdFirstFocusListener(this));
        confirmInput.setOnTouchListener(new ResetPayPwdSecondFocusListener(this));
        userPwdInput.setOnTouchListener(new ResetPayPwdThirdFocusListener(this));
    }

    private boolean validateInputs() {
        payPwd = passwordInput.getText().toString().trim();
        // Lengths are measured after trimming, so "12345 " becomes "12345", has length 5 and is
        // rejected.
        if (TextUtils.isEmpty(payPwd) || payPwd.length() != 6) {
            showToast(R.string.ppplugin_set_pwd_hint);
            return false;
        }

        confirmPwd = confirmInput.getText().toString().trim();
        if (TextUtils.isEmpty(confirmPwd)) {
            showToast(R.string.ppplugin_confirm_pwd_empty_prompt);
            return false;
        }
        if (confirmPwd.length() != 6) {
            showToast(R.string.ppplugin_confirm_pwd_length_prompt);
            return false;
        }
        // Each check returns at its first failure, so a tap shows at most one toast.
        if (!confirmPwd.equals(payPwd)) {
            showToast(R.string.ppplugin_pwd_not_match);
            return false;
        }

        // The login password is read only once both pay-password entries pass, so problems with it
        // are reported after theirs.
        userPwd = userPwdInput.getText().toString().trim();
        if (userPwd.length() < 8) {
            showToast(getString(R.string.register_tip_passwd_short));
            return false;
        }
        //密码不能包含&、=
        if (userPwd.contains("&") || userPwd.contains("=")) {
            showToast(R.string.password_contains_illegal_char);
            return false;
        }

        return true;
    }

    private void submitResetRequest() {
        ReSetPayPasswordAction.Params param = new ReSetPayPasswordAction.Params();
        param.photo = faceImage;
        // The login password and the new pay password are encoded by different CryptoUtils
        // methods. confirmPwd equals payPwd here because validation compared them.
        param.userPwd = CryptoUtils.encryptSecret(userPwd);
        param.newPayPwd = CryptoUtils.encryptHashed(confirmPwd);

        // The request carries this activity and its synchronized tag, and its outcome goes to
        // ResetPayPwdResultListener.
        LoadingRequest request = new LoadingRequest<>(param, this, getSynchronizedTag(), new ResetPayPwdResultListener(this));
        RequestLauncher.getInstance().doLoadingRequest(request);
    }

}
