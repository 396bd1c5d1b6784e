/*
 * Second login step for an account the server says needs an invite code. Credentials and login
 * mode arrive as intent extras from LoginActivity. Once a code is typed, READ_PHONE_STATE is
 * requested through InviteCertificationPermissionCallback. doLogin then sends the login request
 * again with the invite code added, and the static startLogin lets other classes reach it.
 * goToDeviceCertification hands the same credentials on to device certification and forwards the
 * result to whoever opened this screen.
 */
package com.talnedor.lysmk.activity.login;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.UserLoginAction;
import com.talnedor.lysmk.util.DeviceUtils2;
import com.talnedor.lysmk.util.PermissionHelper;
import com.talnedor.lysmk.crypto.CryptoUtils;
import com.talnedor.lysmk.view.ClearEditText;
import com.talnedor.lysmk.view.dialog.DialogFactory;

import java.util.UUID;

public class InviteCertificationActivity extends LoginBaseActivity implements View.OnClickListener {
    private String userName;
    String phoneNo;
    private String password;
    /**
     * Chooses what doLogin sends: the SMS code when true, otherwise the encrypted password.
     */
    private boolean smsLogin;
    private String smsCode;
    private String verifyCode;
    private ClearEditText verifyCodeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_invite_certification, null);
        enableTitleBar();

        // These keys must match what LoginActivity.goToInviteCertification writes, including the
        // spelling login_usrename. A missing boolean extra falls back to password login.
        userName = getIntent().getStringExtra("login_usrename");
        password = getIntent().getStringExtra("login_passwd");
        phoneNo = getIntent().getStringExtra("login_mobile");
        smsLogin = getIntent().getBooleanExtra("selectSmsLogin",false);
        smsCode = getIntent().getStringExtra("smsCode");

        initViews();
    }

    private void initViews() {
        titleBar.getTitleText().setText(R.string.invite_code);
        titleBar.getBackIcon().setImageResource(R.drawable.icon_back);
        verifyCodeEdit = (ClearEditText) findViewById(R.id.edt_verify_code);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // Empty or null text becomes "", so toString is never called on null. Only a
                // non-empty code goes on to the permission request.
                verifyCode = TextUtils.isEmpty(verifyCodeEdit.getText()) ? "" : verifyCodeEdit.getText().toString();
                if (!TextUtils.isEmpty(verifyCode)) {
                    PermissionHelper.requestPermissions(this, new InviteCertificationPermissionCallback(this), Manifest.permission.READ_PHONE_STATE);
                } else {
                    showToast(getString(R.string.register_tip_verify_code));
                }
                break;
        }
    }

    private void doLogin() {
        UserLoginAction.Params params = new UserLoginAction.Params();
        params.mobile = userName;
        if(smsLogin){
            params.smsCode = smsCode;
        }else {
            // The plain password from the intent is encrypted here. An SMS login sends the code
            // LoginActivity captured instead, and no password.
            params.userPwd = CryptoUtils.encryptSecret(password);
        }
        params.deviceId = DeviceUtils2.getUniqueDeviceId(this);
        // A new random session id is made on every attempt, so a retry never reuses one.
        params.coSessionId = UUID.randomUUID().toString();

        // The invite code is read from the edit box again at send time, not from the verifyCode
        // field.
        params.inviteCode = verifyCodeEdit.getText().toString();

        LoadingRequest<UserLoginAction.UserInfo> loadingRequest = new LoadingRequest<>(params, this,
                false, getSynchronizedTag(),
                new LoginResultListener(this));
        RequestLauncher.getInstance().doLoadingPost(loadingRequest);
    }

    /**
     * Static entry point so classes other than this one can trigger the private doLogin.
     */
    public static void startLogin(InviteCertificationActivity activity) {
        activity.doLogin();
    }

    /**
     * Non-cancelable confirm dialog. The negative button gets no listener here, and the positive
     * button runs ConfirmLoginListener for this screen.
     */
    final void showConfirmDialog(String message) {
        DialogFactory.AlertDialogBuilder builder = new DialogFactory.AlertDialogBuilder(this);
        builder.setMessage(message);
        builder.setNegativeButton(getString(R.string.cancel));
        builder.setPositiveButton(getString(R.string.affirm));
        builder.setPositiveButton(new ConfirmLoginListener(this));
        builder.setCancelable(false);

        builder.create().show();
    }

    /**
     * Passes on the same credentials under the keys DeviceCertificationActivity reads. The
     * remember-password flag is copied from the incoming intent. This screen finishes so Back does
     * not return to it, and the result goes on to this screen's caller.
     */
    final void goToDeviceCertification() {
        Intent intent = new Intent(this, DeviceCertificationActivity.class);
        intent.putExtra("login_usrename", userName);
        intent.putExtra("login_phoneNo", phoneNo);
        intent.putExtra("login_passwd", password);
        intent.putExtra("key_remember_pwd",
                getIntent().getBooleanExtra("key_remember_pwd", false));
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }
}
