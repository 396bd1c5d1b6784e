/*
 * Reads the launching intent's extras into fields once in onCreate, where the legal person's name
 * and ID are shown masked, and submit later builds a RegistParams from those fields plus the typed
 * credit code. A failed reply keeps the page open and, because the anonymous callback overrides
 * only onSuccess, ApiClient toasts the server message.
 */
package com.pelnetro.citizencloud.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.citizencloud.AppConfig;
import com.pelnetro.citizencloud.common.CommonActivity;
import com.pelnetro.citizencloud.common.input.BaseInputLinearLayout;
import com.pelnetro.citizencloud.params.RegistParams;
import com.pelnetro.citizencloud.utils.Base64Codec;
import com.pelnetro.citizencloud.utils.GsonUtils;
import com.pelnetro.citizencloud.utils.MaskUtils;
import com.pelnetro.citizencloud.utils.ToastUtils2;
import com.pelnetro.citizencloud.utils.http.ApiCallback;
import com.pelnetro.citizencloud.utils.http.ApiClient;
import com.pelnetro.citizencloud.xiamenregister.R;

/**
 * 法人账号完善信息：显示三方账号带来的企业名称与法定代表人，填写统一社会信用代码后提交，成功返回 RESULT_OK。
 * 由 ThirdLoginActivity 以请求码 12333 打开，附 phone、psw、thirdUserId、trueName、relPersonCreditID、enterpriseName。
 */
public class MZTLegalRegistActivity extends CommonActivity {

    /**
     * Filled once in onCreate from the intent and only read afterwards by submit; a missing extra
     * stays null.
     */
    private String phone, password, thirdUserId, trueName, relPersonCreditID, enterpriseName;
    private BaseInputLinearLayout creditCodeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mzt_legal_regist);
        setCenterTitle("完善信息");
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        password = intent.getStringExtra("psw");
        thirdUserId = intent.getStringExtra("thirdUserId");
        trueName = intent.getStringExtra("trueName");
        relPersonCreditID = intent.getStringExtra("relPersonCreditID");
        enterpriseName = intent.getStringExtra("enterpriseName");

        ((TextView) findViewById(R.id.tv_enterprise_name)).setText(enterpriseName);
        ((TextView) findViewById(R.id.tv_legal_person)).setText(MaskUtils.maskName(trueName));
        ((TextView) findViewById(R.id.tv_legal_person_id)).setText(MaskUtils.maskIdCard(relPersonCreditID));
        creditCodeInput = (BaseInputLinearLayout) findViewById(R.id.edit_credit_code_ll);
        findViewById(R.id.regist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Trimmed so input of only spaces is rejected below and no surrounding spaces are sent.
        String creditCode = creditCodeInput.getEditTextContent().trim();
        if (TextUtils.isEmpty(creditCode)) {
            // The field's hint is reused as the prompt, so the layout must give this input a hint.
            ToastUtils2.show(mCommonActivity, creditCodeInput.getEditText().getHint().toString());
            return;
        }
        RegistParams params = new RegistParams();
        params.setPhone(phone);
        // The password is optional: it is Base64-encoded only when present and otherwise left
        // unset in the request.
        if (!TextUtils.isEmpty(password)) {
            params.setPassword(Base64Codec.encode(password));
        }
        params.setThirdUserId(thirdUserId);
        params.setEnterpriseName(enterpriseName);
        // The legal person's real name is sent twice, as both the display name and the true name.
        params.setDisplayName(trueName);
        params.setTrueName(trueName);
        params.setRelPersonCreditID(relPersonCreditID);
        params.setUnifiedCresitCode(creditCode);
        // The params go as a JSON string, which ApiClient parses back and completes with the
        // common access fields; the empty tag only labels the request.
        ApiClient.request(mCommonActivity, AppConfig.BASE_URL + "third-user/mztRegisterWithRealNameInfo",
                GsonUtils.toJson(params), new ApiCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject response, JsonObject root) {
                        // Runs only for a status 1 reply; leaving with Back instead gives the
                        // caller the default RESULT_CANCELED.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }, "");
    }
}
