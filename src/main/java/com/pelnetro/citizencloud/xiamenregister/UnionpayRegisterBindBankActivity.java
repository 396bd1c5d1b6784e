/*
 * Runs the bank-card step. It shows the masked name, phone and ID number from the incoming
 * RegisterRealNameParams, takes a card number, has the register server validate it and then opens
 * the password screen. onCreate reads the intent extras and looks up the views before calling
 * initViews, which needs both. The step bar marks the identity and SMS steps complete and this
 * step current. Results from the password screen return under request code 1200 and are passed to
 * this activity's caller, so a finished registration closes the whole chain.
 */
package com.pelnetro.citizencloud.xiamenregister;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.citizencloud.AppConfig;
import com.pelnetro.citizencloud.common.CommonActivity;
import com.pelnetro.citizencloud.dto.RegisterStepDTO;
import com.pelnetro.citizencloud.params.BankCardParams;
import com.pelnetro.citizencloud.params.RegisterRealNameParams;
import com.pelnetro.citizencloud.utils.MaskUtils;
import com.pelnetro.citizencloud.utils.ToastUtils2;
import com.pelnetro.citizencloud.utils.http.ApiCallback;
import com.pelnetro.citizencloud.utils.http.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class UnionpayRegisterBindBankActivity extends CommonActivity {

    /**
     * Found in onCreate; initViews writes the masked values into them.
     */
    TextView reannameTV;
    TextView userPhoneTV;
    TextView identityTV;
    EditText bankET;

    private RegisterStepTopFragment topFragment;

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    /**
     * Read from the KEY_DATA extra and read directly by initViews and next, so it must be present.
     * next adds the card number to it before forwarding it.
     */
    private RegisterRealNameParams params;
    private int mode;

    private void initViews() {

        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        List<RegisterStepDTO> steps = new ArrayList<>();
        RegisterStepDTO stepDTO = new RegisterStepDTO();
        stepDTO.setCompleteFlag(true);
        stepDTO.setName("身份认证");
        stepDTO.setNode("1");
        steps.add(stepDTO);

        stepDTO = new RegisterStepDTO();
        stepDTO.setCompleteFlag(true);
        stepDTO.setName("短信验证");
        stepDTO.setNode("2");
        steps.add(stepDTO);

        stepDTO = new RegisterStepDTO();
        stepDTO.setCurrentFlag(true);
        stepDTO.setName("银联认证");
        stepDTO.setNode("3");
        steps.add(stepDTO);

        stepDTO = new RegisterStepDTO();
        stepDTO.setName("设置密码");
        stepDTO.setNode("4");
        steps.add(stepDTO);
        topFragment = RegisterStepTopFragment.newInstance(steps);
        // The bar is added only when its container is empty, so a recreated activity keeps the
        // restored fragment instead of getting a second one. The commit runs either way.
        if (getSupportFragmentManager().findFragmentById(R.id.id_top) == null) {
            transaction.show(topFragment);
            transaction.add(R.id.id_top, topFragment);
        }
        transaction.commit();
        //初始化数据

        reannameTV.setText(MaskUtils.maskName(params.getCertificateName()));
        // Name, phone and ID number reach the screen only through the mask helpers.
        userPhoneTV.setText(MaskUtils.maskPhone(params.getPhone()));
        identityTV.setText(MaskUtils.maskIdCard(params.getCertificateNum()));
    }

    /**
     * params go in as a Serializable extra that onCreate reads back with getSerializableExtra;
     * mode is passed on unchanged.
     */
    public static void startAction(Activity ctx, RegisterRealNameParams params, int requestCode, int mode) {
        Intent starter = new Intent(ctx, UnionpayRegisterBindBankActivity.class);
        starter.putExtra("KEY_DATA", params);
        starter.putExtra("KEY_MODE", mode);
        ctx.startActivityForResult(starter, requestCode);
    }

    public void next() {
        // An empty card field shows the field's own hint text as the toast, so the hint also
        // serves as the error message.
        if(TextUtils.isEmpty(bankET.getText().toString())){
            ToastUtils2.show(mCommonActivity,bankET.getHint().toString());
            return;
        }
        // The request body combines the typed card number with the name, phone and ID number
        // already gathered in params.
        BankCardParams bankCardParams = new BankCardParams();
        bankCardParams.setAcctName(params.getCertificateName());
        bankCardParams.setAcctNo(bankET.getText().toString());
        bankCardParams.setPhone(params.getPhone());
        bankCardParams.setIdCardno(params.getCertificateNum());

        // Stored in params before the request, so the password screen receives the card number
        // with the rest of the data once validation succeeds.
        params.setAcctNo(bankET.getText().toString());
        // Only onSuccess is overridden here, so the password screen opens only after the server
        // accepts the card.
        ApiClient.request(mCommonActivity, AppConfig.registerServerUrl+"user/validateUserBankCrad", bankCardParams, new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject data) {
                UnionpayRegisterBindPWActivity.startAction(mCommonActivity, params, 1200, mode);
            }
        }, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The same forwarding as the flow's first screen: RESULT_OK finishes with RESULT_OK, a
        // 1000 result with a non-empty phone passes the phone back, and any other code leaves this
        // screen open.
        if (requestCode == 1200) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            } else if (resultCode == 1000 && data != null) {
                String phone = data.getStringExtra("phone");
                if (!TextUtils.isEmpty(phone)) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("phone", data.getStringExtra("phone"));
                    setResult(1000, returnIntent);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_pay_register_bind_bank);
        setCenterTitle("银联卡实名认证");
        params = (RegisterRealNameParams) getIntent().getSerializableExtra("KEY_DATA");
        mode = getIntent().getIntExtra("KEY_MODE", 0);
        //初始化控件
        reannameTV = findViewById(R.id.real_name_tv);
        userPhoneTV = findViewById(R.id.user_phone_tv);
        identityTV = findViewById(R.id.id_identity);
        bankET = findViewById(R.id.bank_et);
        //数据初始化
        initViews();

        //点击事件
        findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                next();
            }
        });
        findViewById(R.id.service_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                serviceProtocol();
            }
        });


    }

    /**
     * Opens the same fixed article as the link on the phone step.
     */
    public void serviceProtocol() {
        ArticleActivity.startAction(mCommonActivity,"303ce41c3efc426d9d4ac933cb767574");
    }
}
