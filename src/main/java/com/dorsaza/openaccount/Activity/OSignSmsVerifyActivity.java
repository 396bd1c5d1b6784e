/*
 * SMS verification step: the screen shows the last four digits of the stored phone and takes a
 * code. It stores the code in the config manager and opens OSignPdfViewerActivity on
 * agreement.pdf. The stored code is what OSignSignNameActivity later sends in its bank-card
 * request.
 */
package com.dorsaza.openaccount.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsaza.openaccount.Base.OSignAppManager;
import com.dorsaza.openaccount.Base.BaseAppCompatActivity;
import com.dorsaza.openaccount.R;
import com.dorsaza.openaccount.config.AppConfig;
import com.dorsaza.openaccount.binding.InputBinder;

/**
 * 短信验证
 */
public class OSignSmsVerifyActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private EditText smsEditText;
    private ImageView deleteIcon;
    private View smsLayout;
    private Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.osign_activity_smsverify);
        initUi();
    }

    private void initUi() {
        initToolbar(this.getString(R.string.activity_register), 0, -1, true, false);
        findViews();
        bindListeners();
    }

    private void findViews() {
        smsEditText = (EditText) findViewById(R.id.osign_smsverify_ipedt_smsverify);
        deleteIcon = (ImageView) findViewById(R.id.osign_smsverify_iv_smsDelete);
        smsLayout = findViewById(R.id.osign_smsverify_ly_smsverify);
        nextButton = (Button) findViewById(R.id.osign_smsverify_btn_next);
        // The input helpers are bound first. The description set after them takes the phone's last
        // four characters via substring(length - 4), so 13800001234 gives 1234, and the phone
        // needs at least four characters.
        InputBinder.bindInput(smsEditText, deleteIcon);
        InputBinder.bindFocusListener(this, smsEditText, smsLayout);
        ((TextView)findViewById(R.id.osign_smsverify_tv_desc)).setText(this.getString(R.string.smsVerify_desc,OSignAppManager.getInstance().getConfigManager().getPhone().substring(OSignAppManager.getInstance().getConfigManager().getPhone().length()-4)));
    }

    private void bindListeners() {
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.iou_common_toolbar_ly_left) {
            this.finish();
        } else if (v.getId() == R.id.osign_smsverify_btn_next) {
            // The check is on the raw text, so only a fully empty field is rejected; a lone space
            // counts as a code and is stored untrimmed.
            if (!smsEditText.getText().toString().equals("")) {
                OSignAppManager.getInstance().getConfigManager().setSmsCode(smsEditText.getText().toString());
                Intent intent = new Intent(this, OSignPdfViewerActivity.class);
                intent.putExtra("filename", "agreement.pdf");
                // The viewer gets whatever agreement URL the store manager currently holds; no
                // request is made here.
                intent.putExtra(AppConfig.intentParamsKey, OSignAppManager.getInstance().getStoreManager().getAgreementUrl());
                this.startWithAnimation(intent);
            } else {
                showToast(this.getString(R.string.smsVerify_null));
            }
        }
    }
}
