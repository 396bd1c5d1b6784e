/*
 * Lets a signed-in user change the login password. Two RxBinding subscribers watch the old and new
 * fields, and updateButtonState enables the complete button only while oldPassword and newPassword
 * both hold text. A click runs validateInput, then asks for READ_PHONE_STATE. onPermissionGranted
 * is the public way into sendChangeRequest, which checks both passwords, encrypts them and posts
 * them with a device id. restartToLogin clears both the stored and the in-memory session, opens
 * LoginActivity and closes this screen; it is package-visible so other classes in this package can
 * call it.
 */
package com.talnedor.lysmk.activity.setting;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.AbsLayoutActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.activity.login.LoginActivity;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.ChangePasswordAction;
import com.talnedor.lysmk.util.CommonUtils2;
import com.talnedor.lysmk.util.DeviceUtils2;
import com.talnedor.lysmk.util.Logger;
import com.talnedor.lysmk.util.PermissionHelper;
import com.talnedor.lysmk.util.PreferenceUtils;
import com.talnedor.lysmk.crypto.CryptoUtils;
import com.talnedor.opensdk.download.process.ResourceManager;

import rx.android.schedulers.AndroidSchedulers;

public class ChangeLoginPwdActivity extends BaseActivity implements View.OnClickListener, AbsLayoutActivity.TitleBarInitializer {

	private EditText oldLoginPwdEdit;
	private EditText newPayPwdEdit;
	private EditText newPayPwdConfirmEdit;
	private Button completeButton;

	/**
	 * These are package-private and never assigned in this class; validateInput, sendChangeRequest
	 * and updateButtonState only read them. TextUtils treats null as empty, and two nulls as
	 * equal.
	 */
	String oldPassword;
	String newPassword;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_change_login_pwd, this);
		initView();
		checkInputInfo();
	}

	@SuppressWarnings("ResultOfMethodCallIgnored")
	private void checkInputInfo() {
		// Each subscriber gets text events on the main thread. The returned Subscription is not
		// kept, hence the SuppressWarnings annotation. The confirmation field gets no subscriber.
		com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(oldLoginPwdEdit).observeOn(AndroidSchedulers.mainThread()).subscribe(new FirstPwdInputAction(this));
		com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(newPayPwdEdit).observeOn(AndroidSchedulers.mainThread()).subscribe(new SecondPwdInputAction(this));
	}

	private void initView() {
		oldLoginPwdEdit = (EditText) findViewById(R.id.et_old_login_pwd);
		newPayPwdEdit = (EditText) findViewById(R.id.et_new_pay_pwd);
		newPayPwdConfirmEdit = (EditText) findViewById(R.id.et_new_pay_pwd_confirm);
		completeButton = (Button) findViewById(R.id.btn_complete_login_pwd);
		completeButton.setOnClickListener(this);
		LinearLayout newPwdConfirmLayout = (LinearLayout) findViewById(R.id.ll_again_input_pwd);
		// The confirmation row is hidden, so only the old and new fields take part on this screen.
		newPwdConfirmLayout.setVisibility(View.GONE);
    }

	private boolean validateInput() {
		// The sameness test runs before the rule check. A new password equal to the old one gets
		// that specific message even if it also breaks the password rule.
		if (TextUtils.equals(newPassword, oldPassword)) {
            showToast(getString(R.string.new_pwd_equals_old_pwd));
            return false;
        } else {
            if (CommonUtils2.isValidPassword(newPassword)) {
                return true;
            } else {
                showToast(getString(R.string.login_tip_passwd_rule));
                return false;
            }
        }
	}

	/**
	 * Steps run in this order: clear the stored session, start login with request type 1 and
	 * back-home index 3, remove the file monitor, clear the in-memory session, finish. A
	 * NullPointerException from the monitor chain is logged and skipped, so the session clear and
	 * finish still run.
	 */
	final void restartToLogin() {
		PreferenceUtils.clearSession(this);
		Intent intent = new Intent(ChangeLoginPwdActivity.this, LoginActivity.class);
		intent.putExtra("LOGIN_REQ_TYPE", 1);
		intent.putExtra("LOGIN_CANCEL_BACK_HOME_INDEX",3);
		startActivity(intent);
		try {
			ResourceManager.getInstance().getResourceMonitorService().removeFileMonitor();
		} catch (NullPointerException exception) {
			Logger.logStackTrace(exception);
		}
		UserSessionManager.getInstance().clearSession();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_complete_login_pwd:
				if (validateInput()) {
					// Nothing is sent here; the request goes out only through onPermissionGranted,
					// and it carries a device id.
					PermissionHelper.requestPermissions(this,
							new ChangeLoginPwdPermissionListener(this), Manifest.permission.READ_PHONE_STATE );

				}
				break;
			default:
				break;
		}
	}


	@Override
	public void initTitleBar(TitleBarViews titleBar) {
		titleBar.getBackIcon().setImageResource(R.drawable.icon_back);

		TextView textView = titleBar.getRightText();
		textView.setTextColor(Color.BLACK);
		textView.setText(R.string.change_login_pwd);
	}

	private void sendChangeRequest() {
		ChangePasswordAction.Params params = new ChangePasswordAction.Params();
		// The check runs on the plain text before encryption. A value such as "ab&cd12" or "a=b"
		// in either field stops the request with a toast; the new password is checked first.
		if (newPassword.contains("&") || newPassword.contains("=")) {
			showToast(R.string.password_contains_illegal_char);
			return;
		}
		if (oldPassword.contains("&") || oldPassword.contains("=")) {
			showToast(R.string.password_contains_illegal_char);
			return;
		}
		// Both passwords go through encryptSecret; the pay-password screen uses encryptHashed
		// instead.
		params.userPwd = CryptoUtils.encryptSecret(oldPassword);
        params.newUserPwd = CryptoUtils.encryptSecret(newPassword);
		params.deviceId = DeviceUtils2.getUniqueDeviceId(this);
		// ChangeLoginPwdListener, bound to this activity, handles the reply. The request is sent
		// with doLoadingPost under the synchronized tag.
		LoadingRequest<ChangePasswordAction.Response> request = new LoadingRequest<>(
				params, this, getSynchronizedTag(), new ChangeLoginPwdListener(this));
		RequestLauncher.getInstance().doLoadingPost(request);
	}

	/**
	 * This static entry lets code outside the class trigger the private sendChangeRequest for a
	 * given activity.
	 */
	public static void onPermissionGranted(ChangeLoginPwdActivity activity){
		activity.sendChangeRequest();
	}

	final void updateButtonState() {
		// An empty or null value in either field disables the button. For example, old "abc123"
		// with new "" stays disabled.
		if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
			completeButton.setEnabled(false);
		} else {
			completeButton.setEnabled(true);
		}
	}
}
