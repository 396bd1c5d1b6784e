/*
 * Bank-card form screen. It pre-fills name, ID number and phone from the data manager, and either
 * shows a stored bank card read-only or lets the user type one. When Next is tapped with a card of
 * at least 16 characters, the card is saved to the config manager and sent with the register
 * parameter in a create-agreement request. A successful reply stores the contract number and PDF
 * URL and opens OSignSmsVerifyActivity. The shared service name holds the bank-card sign type
 * while this screen lives.
 */
package com.dorsaza.openaccount.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorsaza.openaccount.Base.OSignAppManager;
import com.dorsaza.openaccount.Base.BaseAppCompatActivity;
import com.dorsaza.openaccount.R;
import com.dorsaza.openaccount.binding.CrashHandler;
import com.dorsaza.openaccount.binding.InputBinder;
import com.dorsaza.openaccount.config.ParamKeys;
import com.dorsaza.openaccount.config.UrlConfig;
import com.dorsaza.openaccount.request.RequestBuilder;

import org.json.JSONObject;

/**
 * 合同填写页
 */
public class OSignRegisterActivity
        extends BaseAppCompatActivity
        implements View.OnClickListener {

    /**
     * 发送报文按钮
     */
    private Button nextButton;
    /**
     * 银行卡号输入框
     */
    private EditText bankCardInput;
    /**
     * 清空输入框图标
     */
    private ImageView clearBankCardButton;
    /**
     * 银行卡号布局
     */
    private View bankCardLayout;

    private void setUpRegisterScreen() {
        initToolbar(getString(R.string.activity_register), 0, -1, true, false);
        bindViews();
        setNextButtonListener();
        // onSuccess stores the contract number under the current service name, so in this flow the
        // number lands under signTypeBankCardKey.
        OSignAppManager.setServiceName(ParamKeys.signTypeBankCardKey);
    }

    /**
     * 绑定界面元素
     * - 使用到的控件：
     * - - A：nextButton（发送报文按钮）
     * - - B：clearBankCardButton（清空输入框图标）
     * - - C：bankCardLayout（银行卡号布局）
     * - - D：bankCardInput（银行卡号输入框）
     * 并自动填充用户信息
     */
    private void bindViews() {
        nextButton = (Button) findViewById(R.id.iou_register_btn_next);
        clearBankCardButton = (ImageView) findViewById(R.id.iou_register_iv_bankCardDelete);
        bankCardLayout = findViewById(R.id.iou_register_ly_bankCard);
        bankCardInput = (EditText) findViewById(R.id.iou_register_ipedt_bankCard);
        ((EditText) findViewById(R.id.iou_register_ipedt_name)).setText(OSignAppManager.getDataManager().getName());
        ((EditText) findViewById(R.id.iou_register_ipedt_idNumber)).setText(OSignAppManager.getDataManager().getIdNumber());
        ((EditText) findViewById(R.id.iou_register_ipedt_phone)).setText(OSignAppManager.getDataManager().getPhone());
        // A stored non-empty card is shown in a disabled field the user cannot change. Only an
        // empty stored card gets the clear-button and focus bindings.
        if (!OSignAppManager.getInstance().getDataManager().getBankCard().equals("")) {
            bankCardInput.setText(OSignAppManager.getInstance().getDataManager().getBankCard());
            bankCardInput.setEnabled(false);
        } else {
            InputBinder.bindInput(bankCardInput, clearBankCardButton);
            InputBinder.bindFocusListener(this, bankCardInput, bankCardLayout);
        }
    }

    /**
     * 将监听器设置到按钮上
     */
    private void setNextButtonListener() {
        nextButton.setOnClickListener(this);
    }

    /**
     * 保存银行卡号并发送创建协议请求
     */
    private void submitBankCard() {
        // Only the bank card is written to the config manager here. The name, ID number and phone
        // are sent as the config manager already holds them, not as read from the pre-filled
        // fields.
        OSignAppManager.getInstance().getConfigManager().setBankCard(bankCardInput.getText().toString());
        sendRequest(UrlConfig.primaryUrl,
                RequestBuilder.buildRequestWithExpiry(
                        this,
                        OSignAppManager.getInstance().getConfigManager().getName(),
                        OSignAppManager.getInstance().getConfigManager().getIdNumber(),
                        OSignAppManager.getInstance().getConfigManager().getPhone(),
                        OSignAppManager.getInstance().getConfigManager().getBankCard(),
                        OSignAppManager.getDataManager().getRegisterParam()),
                R.id.http_createAgreement);
    }

    @Override
    protected void onSuccess(int type, JSONObject result) {
        // The contract number and PDF URL are stored just as on the activation screen, but the
        // next step is SMS verification. If the contract number is missing, the throw is handled
        // by CrashHandler; a missing or empty PDF URL leaves the user on this screen.
        if (type == R.id.http_createAgreement) {
            hideLoading();
            try {
                // 以服务名为key，保存响应中返回的值
                OSignAppManager.getInstance().getAttributes().put(OSignAppManager.getServiceName(),
                        result.getString(ParamKeys.contractNoKey));
                // 获取协议地址
                if (result.has(ParamKeys.pdfUrlKey)
                        && !result.getString(ParamKeys.pdfUrlKey).equals("")) {
                    OSignAppManager.getInstance().getStoreManager().setAgreementUrl(result.getString(ParamKeys.pdfUrlKey));
                    // 跳转到短信验证页面
                    startWithAnimation(new Intent(this, OSignSmsVerifyActivity.class));
                }
            } catch (Exception e) {
                CrashHandler.getInstance().handleException(e);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The toolbar's left area closes the screen with plain finish(), without the closing
        // animation.
        if (view.getId() == R.id.iou_common_toolbar_ly_left) {
            finish();
        } else if (view.getId() == R.id.iou_register_btn_next) {
            // The checks run in order: empty input shows the empty-card toast, then fewer than 16
            // characters shows the error toast (15 fails, 16 passes). Only after both checks pass
            // is the loading message shown and the request sent.
            if (!bankCardInput.getText().toString().equals("")) {
                if (bankCardInput.getText().toString().length() >= 16) {
                    showMessage(getString(R.string.register_loading_checkBlackList));
                    submitBankCard();
                } else {
                    showToast(getString(R.string.register_bankCard_error));
                }
            } else {
                showToast(getString(R.string.register_bankCard_null));
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.osign_activity_register_lowerversion);
        setUpRegisterScreen();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying this screen resets the shared service name to signTypeFaceKey, undoing the
        // bank-card setting made in setUpRegisterScreen.
        OSignAppManager.setServiceName(ParamKeys.signTypeFaceKey);
    }

}
