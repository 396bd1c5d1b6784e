/*
 * First step of password recovery. The user enters an account name, and the next button sends a
 * FuzzyQueryAction whose mobile is that text. The request's listener is told whether the text is a
 * phone number. A link dials the service line after a CALL_PHONE permission check.
 * showUserNotFoundDialog offers to try again or call the service.
 */
package com.talnedor.lysmk.activity.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.FuzzyQueryAction;
import com.talnedor.lysmk.util.CommonUtils2;
import com.talnedor.lysmk.view.ClearEditText;
import com.talnedor.lysmk.view.NoDoubleClickButton;
import com.talnedor.lysmk.view.dialog.DialogFactory;

import rx.android.schedulers.AndroidSchedulers;

public class InputUserNameActivity extends BaseActivity implements View.OnClickListener {

    private ClearEditText userNameEdit;
    NoDoubleClickButton nextButton;
    private TextView serviceCallText;

    /**
     * Raw text from the field, not trimmed, so leading and trailing spaces count toward its
     * length.
     */
    String userName;

    private void checkInputInfo() {
        com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(userNameEdit).observeOn(AndroidSchedulers.mainThread()).subscribe(new UserNameInputWatcher(this));
    }

    private void initView() {
        titleBar.getTitleText().setText(getString(R.string.text_forget_password));
        titleBar.getBackIcon().setImageResource(R.drawable.icon_back);

        userNameEdit = (ClearEditText) findViewById(R.id.edt_userName);
        nextButton = (NoDoubleClickButton) findViewById(R.id.btn_complete);
        serviceCallText = (TextView) findViewById(R.id.tv_callService);
        nextButton.setOnClickListener(this);
        serviceCallText.setOnClickListener(this);

        checkInputInfo();
    }

    /**
     * When CALL_PHONE is not granted, the permission is requested with request code 1 and nothing
     * is dialled on this tap.
     */
    final void callService() {
        Intent phoneIntent = new Intent(
                "android.intent.action.CALL", Uri.parse("tel:0000-0000000"));
        // ACTION_CALL needs CALL_PHONE. Without that grant the permission is requested and the
        // user taps again once it is granted.
        int selfPermission = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        if (selfPermission != PackageManager.PERMISSION_GRANTED) {
            android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
            return;
        }

        startActivity(phoneIntent);

    }

    private void queryUser() {
        FuzzyQueryAction.Params params = new FuzzyQueryAction.Params();
        params.mobile = userName;
        // Decided from the typed text, so the query listener knows whether the user entered a
        // phone number or another account name.
        boolean byMobile = CommonUtils2.isMobileNumber(params.mobile);
        LoadingRequest request = new LoadingRequest<>(params, this, getRequestTag(), new ForgetPasswordQueryListener(this, byMobile));
        RequestLauncher.getInstance().doLoadingPost(request);
    }

    /**
     * Package-level so other classes can call it. The dialog cannot be cancelled, only the right
     * button has a listener (RetryLoginClickListener), and the left button only shows its text.
     */
    final void showUserNotFoundDialog() {
        DialogFactory.AlertDialogBuilder diaBuilder = new DialogFactory.AlertDialogBuilder(this);
        diaBuilder.setContent(getString(R.string.text_forget_account));
        diaBuilder.setLeftButtonText(getString(R.string.text_try_again));
        diaBuilder.setRightButtonText(getString(R.string.checkuser_call_service));
        diaBuilder.setRightButtonListener(new RetryLoginClickListener(this));
        diaBuilder.setCancelable(false);
        diaBuilder.create().show();
    }


    @Override
    public void onClick(View v) {
        // Compares the view with the stored fields instead of checking view ids.
        if (v == nextButton) {
            userName = TextUtils.isEmpty(userNameEdit.getText()) ? "" : userNameEdit
                    .getText().toString();
            // At least 3 characters are needed: "ab" shows a toast, and "abc" sends the query.
            if (userName.length() < 3) {
                showToast(getString(R.string.register_tip_username));
            } else {
                queryUser();
            }
        } else if (v == serviceCallText) {
            callService();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_check_username, null);
        enableTitleBar();
        initView();
    }

}
