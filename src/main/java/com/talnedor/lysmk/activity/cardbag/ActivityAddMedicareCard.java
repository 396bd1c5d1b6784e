/*
 * Binds a medicare card. It shows the logged-in user's masked name and ID number, takes a card
 * password and posts it as an XmBindCertCardAction, with BindMedicareCardListener handling the
 * reply. The next button is enabled only while the password has non-blank text, and the agreement
 * text opens a help page.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.AbsLayoutActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.activity.function.HelpActivity;
import com.talnedor.lysmk.activity.login.LoginBaseActivity;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.cons.UserLevels;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.XmBindCertCardAction;
import com.talnedor.lysmk.view.ClearEditText;
import com.talnedor.lysmk.view.NoDoubleClickButton;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 绑定医保卡
 */

public class ActivityAddMedicareCard extends BaseActivity implements AbsLayoutActivity.TitleBarInitializer, View.OnClickListener {
    String pageFrom;
    private TextView nameView, idNumberView, agreementView, titleView;
    private NoDoubleClickButton nextButton;
    private ClearEditText pwdInput;

    private void initView() {
        nameView = (TextView) findViewById(R.id.tv_person_name);
        idNumberView = (TextView) findViewById(R.id.tv_id_number);
        agreementView = (TextView) findViewById(R.id.tv_agreement);
        pwdInput = (ClearEditText) findViewById(R.id.et_pwd);
        nextButton = (NoDoubleClickButton) findViewById(R.id.bt_next);
        nextButton.setOnClickListener(this);
        agreementView.setOnClickListener(this);
        // titleView comes from initTitleBar, so onCreate calls setContentLayout before initView.
        titleView.setText(R.string.title_add_medical_card);

        // A user below real-name level 1 is sent to login with request code 0; initView still goes
        // on with the rest of the setup.
        if (UserLevels.isRealNameLevelAtLeast(1)) {
            // Name and ID are filled only when the masked name is non-empty; otherwise the
            // layout's text stays.
            if (!TextUtils.isEmpty(UserSessionManager.getInstance().getUserInfo().userRealNameFuzzy)) {
                nameView.setText(UserSessionManager.getInstance().getUserInfo().userRealNameFuzzy);
                idNumberView.setText(UserSessionManager.getInstance().getUserInfo().certifIdFuzzy);
            }
        } else {
            LoginBaseActivity.jumpLogin(this, 0);
        }
        android.content.Intent intent = getIntent();
        pageFrom = intent.getStringExtra("pageFrom");
        // Each text change re-checks the password, so whitespace alone such as "  " keeps the
        // button disabled.
        com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(pwdInput)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    String pwd = event.text().toString();
                    nextButton.setEnabled(!TextUtils.isEmpty(pwd.trim()));
                });

    }

    /**
     * 打开帮助页面
     */
    private void openHelp() {
        Intent intent = new Intent(this, HelpActivity.class);
        // The help page is picked by this fixed helpCode extra.
        intent.putExtra("helpCode", 131);
        startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_add_medicare_card, this);
        initView();
    }

    @Override
    public void initTitleBar(TitleBarViews titleBarViews) {
        titleView = titleBarViews.getRightText();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next:
                final XmBindCertCardAction.Params params = new XmBindCertCardAction.Params();
                // certType is always "01", and the password is sent exactly as typed, without
                // trimming.
                params.certType = "01";
                params.cardPwd = pwdInput.getText().toString();
                final LoadingRequest loadingRequest = new LoadingRequest<>(params, this, getSynchronizedTag(),
                        new BindMedicareCardListener(this));
                RequestLauncher.getInstance().doLoadingPost(loadingRequest);
                break;
            case R.id.tv_agreement:
                openHelp();
                break;
            default:
                break;
        }
    }


}
