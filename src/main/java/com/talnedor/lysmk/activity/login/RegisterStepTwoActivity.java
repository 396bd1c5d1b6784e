/*
 * Second register step: it collects a real name and a certificate ID, and keeps both in the shared
 * register info across pause and resume. Text change streams write the cleaned values into
 * realName and certId and refresh the next button. A click checks the ID format locally and then
 * asks the server whether the ID is unique. An OK result from the following step is passed back up
 * before this screen finishes.
 */
package com.talnedor.lysmk.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.UniqueConfirmAction;
import com.talnedor.lysmk.util.BankCardTextWatcher;
import com.talnedor.lysmk.util.CertIdValidator;
import com.talnedor.lysmk.view.ClearEditText;
import com.talnedor.lysmk.view.NoDoubleClickButton;

import rx.android.schedulers.AndroidSchedulers;

public class RegisterStepTwoActivity extends RegisterBaseActivity
{
    private ClearEditText realNameEditText;
    /**
     * Package-private so the uniqueness listener can clear it when the ID is already taken.
     */
    ClearEditText certIdEditText;
    private NoDoubleClickButton nextButton;
    
    /**
     * Written only by the text subscribers. certId has every space removed.
     */
    String realName, certId;
    
    @Override
    public void onClick(final View view) {
        final int viewId = view.getId();
        if (viewId == R.id.btn_next_step) {
            nextStep();
        }
    }
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentLayout(R.layout.activity_register_step2, this);
        this.initView();
    }
    
    @Override
    protected void initView()
    {
        realNameEditText = (ClearEditText)this.findViewById(R.id.edt_realName);
        certIdEditText = (ClearEditText)this.findViewById(R.id.edt_certifId);
        nextButton = (NoDoubleClickButton)this.findViewById(R.id.btn_next_step);
        nextButton.setOnClickListener(this);
        // RxTextView emits the current text on subscribe, which already calls
        // updateNextButtonState, so nextButton must be found before this call.
        checkInputInfo();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Setting the restored text fires the subscribers, so realName, certId and the button
        // catch up as well.
        fillRegisterData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        
        // Saving on pause lets fillRegisterData restore the values when this screen resumes, for
        // example on returning from step three.
        UserRegisterInfo info = getUserRegisterInfo();
        info.mRealName = realName;
        info.mUserCreditId = certId;
        UserRegisterInfoHolder.getInstance().setUserRegisterInfo(info);
    }

    @Override
    protected void checkInputInfo()
    {
        RxTextView.textChangeEvents(realNameEditText)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new StepTwoRealNameSubscriber(this));
        
        // The ID subscriber strips spaces from whatever this watcher leaves in the field, so
        // certId stays compact.
        certIdEditText.addTextChangedListener(new BankCardTextWatcher(certIdEditText));
        
        RxTextView.textChangeEvents(certIdEditText)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new StepTwoCertIdSubscriber(this));
    }
    
    @Override
    protected void fillRegisterData()
    {
        super.fillRegisterData();
        final UserRegisterInfo registerInfo = this.getUserRegisterInfo();
        // Empty saved values are skipped, so a blank info object never clears what the user typed.
        if (realNameEditText != null && !TextUtils.isEmpty(registerInfo.mRealName)) {
            realNameEditText.setText(registerInfo.mRealName);
        }
        if (certIdEditText != null && !TextUtils.isEmpty(registerInfo.mUserCreditId)) {
            certIdEditText.setText(registerInfo.mUserCreditId);
        }
    }
    
    final void updateNextButtonState()
    {
        // Both values are already trimmed, so a field holding only spaces keeps the button off.
        if (!TextUtils.isEmpty(realName) && !TextUtils.isEmpty(certId)) {
            nextButton.setEnabled(true);
        }
        else {
            nextButton.setEnabled(false);
        }
    }

    @Override
    protected void nextStep()
    {
        // A failed format check stops here with a toast, and no request is sent.
        if (!CertIdValidator.isValid(certId)) {
            showToast(getString(R.string.register_tip_certif_id));
            return;
        }
        checkCertIdUnique();
    }

    private void checkCertIdUnique()
    {
        UniqueConfirmAction.Params params = new UniqueConfirmAction.Params();
        params.certifId = certId;
        LoadingRequest confirmRequest = new LoadingRequest<>(params, this, getRequestTag(), new UniqueConfirmListener(this));
        RequestLauncher.getInstance().doLoadingPost(confirmRequest);
    }
    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. A finished registration further down the chain is relayed with
        // the same data, so all steps close together.
        if (resultCode == -1) {
            this.setResult(-1, data);
            this.finish();
        }
    }
    
    @Override
    public void initTitleBar(final TitleBarViews titleBar) {
        titleBar.getBackIcon().setImageResource(R.drawable.icon_back);
        final TextView txtTitle = titleBar.getRightText();
        txtTitle.setTextColor(-16777216);
        txtTitle.setText(R.string.title_rigister_step_two);
    }
}
