/*
 * Last registration step, where the user sets a password, accepts the agreement and submits.
 * Register validates the password, saves it in the shared UserRegisterInfo, and posts a
 * NewUserRegisterAction built from it and the phone, code, real name and ID collected earlier,
 * with the password encrypted. The button is enabled only while the agreement box is checked and
 * the password is non-empty. onResume refills a saved password, and pressing back saves the
 * current one so it comes back on return.
 */
package com.talnedor.lysmk.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.activity.function.HelpActivity;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.NewUserRegisterAction;
import com.talnedor.lysmk.util.CommonUtils2;
import com.talnedor.lysmk.crypto.CryptoUtils;
import com.talnedor.lysmk.view.ClearEditText;
import com.talnedor.lysmk.view.NoDoubleClickButton;

import rx.android.schedulers.AndroidSchedulers;

public class RegisterStepThreeActivity extends RegisterBaseActivity {

    ClearEditText passwordEditText;
    ClearEditText confirmPasswordEditText;
    NoDoubleClickButton registerButton;
    private CheckBox agreementCheckBox;
    Button showPasswordButton;
    String password;
    boolean isAgreed;

    //校验密码
    private boolean checkPasswordInput() {
        // A null or empty field becomes "", so the checks below never see null.
        password = TextUtils.isEmpty(passwordEditText.getText())
                ? "" : passwordEditText.getText().toString();

        if (!CommonUtils2.isValidPassword(password)) {
            showToast(getString(R.string.login_tip_passwd_rule));
            return false;
        }

        // On top of the rule check, '&' and '=' are refused with their own message.
        if (password.contains("&") || password.contains("=")) {
            showToast(R.string.password_contains_illegal_char);
            return false;
        }
        return true;
    }

    //注册
    private void submitRegister() {
        UserRegisterInfo savedInfo = getUserRegisterInfo();
        NewUserRegisterAction.Params params = new NewUserRegisterAction.Params();
        // Only the encrypted form is sent; the plain password stays in password and in the shared
        // info.
        params.userPwd = CryptoUtils.encryptSecret(password);
        params.mobile = savedInfo.mPhoneNumber;
        params.userRealName = savedInfo.mRealName;
        params.certifId = savedInfo.mUserCreditId;
        params.smsCode = savedInfo.mVerifyCode;
        // The listener receives savedInfo as well as the activity.
        LoadingRequest req =
                new LoadingRequest<>(params, this, getSynchronizedTag(), new NewUserRegisterListener(this, savedInfo));
        RequestLauncher.getInstance().doLoadingPost(req);
    }

    //注册按钮状态
    final void updateRegisterButton() {
        // The checkbox is checked first: unchecked disables the button whatever the password, and
        // checked enables it only for a non-empty password.
        if (!agreementCheckBox.isChecked()) {
            registerButton.setEnabled(false);
            return;
        }
        if (!TextUtils.isEmpty(password)) {
            registerButton.setEnabled(true);
        } else {
            registerButton.setEnabled(false);
        }
    }

    private void openAgreement() {
        Intent intent = new Intent(this, HelpActivity.class);
        intent.putExtra("helpCode", 125);
        startActivity(intent);
    }

    @Override
    protected void checkInputInfo() {
        com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(passwordEditText)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new StepThreeNameSubscriber(this));
    }

    @Override
    protected void initView() {
        passwordEditText = (ClearEditText) findViewById(R.id.edt_passwd);
        confirmPasswordEditText = (ClearEditText) findViewById(R.id.edt_passwdConfirm);
        // Both fields mask their input; setTypeface runs after setInputType, so the default font
        // is the one shown.
        passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT |  InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT |  InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEditText.setTypeface(Typeface.DEFAULT);
        confirmPasswordEditText.setTypeface(Typeface.DEFAULT);
        registerButton = (NoDoubleClickButton) findViewById(R.id.btn_register);
        registerButton.setOnClickListener(this);
        findViewById(R.id.tv_agreement).setOnClickListener(this);
        agreementCheckBox = (CheckBox) findViewById(R.id.cb_agreement);
        agreementCheckBox.setOnCheckedChangeListener(new StepThreeCheckedListener(this));
        showPasswordButton = (Button) findViewById(R.id.btn_show_passwd);
        showPasswordButton.setOnClickListener(new PasswordVisibilityListener(this));

        //修改下面个输入框的可见性
        LinearLayout confirmPwdLayout = (LinearLayout) findViewById(R.id.ll_again_input_pwd);
        // With the confirmation row hidden, only passwordEditText is validated, though
        // fillRegisterData still fills the hidden field.
        confirmPwdLayout.setVisibility(View.GONE);


        checkInputInfo();
    }

    @Override
    public void initTitleBar(TitleBarViews titleBarViews) {
        // 设置标题
        titleBarViews.getBackIcon().setImageResource(R.drawable.icon_back);

        TextView rightTv = titleBarViews.getRightText();
        rightTv.setTextColor(Color.BLACK);
        rightTv.setText(R.string.title_rigister_step_three);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                nextStep();
                break;
            case R.id.tv_agreement:
                openAgreement();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_register_step3, this);
        initView();
    }

    @Override
    public void onBackPressed() {
        // Saves the typed password after the base back handling so fillRegisterData shows it again
        // on return; a null password is stored as it is and skipped when refilling.
        super.onBackPressed();
        UserRegisterInfo info = getUserRegisterInfo();
        info.setPassword(password);
        UserRegisterInfoHolder.getInstance().setUserRegisterInfo(info);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so a saved password replaces whatever the field holds.
        super.onResume();
        fillRegisterData();
    }

    @Override
    protected void fillRegisterData() {
        super.fillRegisterData();
        UserRegisterInfo info = getUserRegisterInfo();
        // Null when the holder had no info when onCreate ran.
        if (info == null) {
            return;
        }
        // Each field is null-checked, and an empty saved password leaves both fields untouched.
        if (passwordEditText != null && !TextUtils.isEmpty(info.getPassword())) {
            passwordEditText.setText(info.getPassword());
        }
        if(confirmPasswordEditText != null && !TextUtils.isEmpty(info.getPassword())) {
            confirmPasswordEditText.setText(info.getPassword());
        }
    }

    @Override
    protected void nextStep() {
        // An invalid password stops here with a toast; a valid one is saved before the request, so
        // it survives a failed submission.
        if (checkPasswordInput()) {
            UserRegisterInfo info = getUserRegisterInfo();
            info.setPassword(password);
            UserRegisterInfoHolder.getInstance().setUserRegisterInfo(info);
            // 提交注册信息
            submitRegister();
        }
    }
}
