/*
 * Shows the caller's name, phone and ID number masked, and lets the user set a password to
 * register in one request, with no SMS code step. onCreate reads the params and mode extras from
 * the launching intent. It then runs bindViews, fillUserInfo and bindClickListeners in that order,
 * because filling the fields needs the views and the click handler needs params. The next button
 * stores the Base64-encoded password into the same params object, posts it as JSON and, on
 * success, hands the response to LoginService.finishLogin. Results from a child screen started
 * with request code 1200 are passed back up to this screen's caller.
 */
package com.pelnetro.citizencloud.xiamenregister;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.citizencloud.AppConfig;
import com.pelnetro.citizencloud.common.CommonActivity;
import com.pelnetro.citizencloud.common.input.PasswordLinearLayout;
import com.pelnetro.citizencloud.login.LoginService;
import com.pelnetro.citizencloud.params.BankCardParams;
import com.pelnetro.citizencloud.params.RegisterRealNameParams;
import com.pelnetro.citizencloud.utils.Base64Codec;
import com.pelnetro.citizencloud.utils.GsonUtils;
import com.pelnetro.citizencloud.utils.MaskUtils;
import com.pelnetro.citizencloud.utils.ToastUtils2;
import com.pelnetro.citizencloud.utils.http.ApiCallback;
import com.pelnetro.citizencloud.utils.http.ApiClient;

/**
 *支付宝注册页面，没有短信验证码环节
 */
public class AliRegisterBindPWActivity extends CommonActivity {

    /**
     * Registration data received from the caller. It is read for display and then changed with the
     * password and domain name before being serialized as the request body. It must be non-null,
     * since fillUserInfo dereferences it straight away.
     */
    private RegisterRealNameParams params;
    private int mode;

    /**
     * Looked up in bindViews and null until it runs, so they must not be touched earlier in
     * onCreate.
     */
    TextView reannameTV;
    TextView identityTV;
    TextView userPhoneTV;
    PasswordLinearLayout mPasswordCusLL;
    private void bindViews() {
        reannameTV=(TextView)findViewById(R.id.real_name_tv);
        userPhoneTV=(TextView)findViewById(R.id.user_phone_tv);
        identityTV=(TextView)findViewById(R.id.id_identity);
        mPasswordCusLL=(PasswordLinearLayout)findViewById(R.id.fragment_register_step_password_et);
    }

    private void bindClickListeners() {
        findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    //支付宝绑定业务
                String pwd = mPasswordCusLL.getPasswordWithRule();
                // An empty result from getPasswordWithRule shows the password tip and returns
                // before anything is encoded or sent.
                if(TextUtils.isEmpty(pwd)){
                    ToastUtils2.show(mCommonActivity,R.string.password_tip);
                    return;
                }
                // The value stored into params, and so sent in the request body, is the Base64
                // form, not the typed text.
                pwd= Base64Codec.encode(pwd);
                params.setPassword(pwd);
                BankCardParams bankCardParams=new BankCardParams();
                bankCardParams.setAcctName(params.getCertificateName());
                bankCardParams.setPhone(params.getPhone());
                bankCardParams.setIdCardno(params.getCertificateNum());
                params.setDomainName("1");
                // The body is the Gson JSON of params as it stands after the setters above. Only
                // onSuccess is overridden here, and it passes the returned JSON to finishLogin
                // with null as the third argument.
                ApiClient.post(mCommonActivity,AppConfig.BASE_URL + "user/userRegisterWithRealNameInfo",GsonUtils.toJson(params),new ApiCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject, JsonObject extension) {
                        LoginService.finishLogin(mCommonActivity,jsonObject,null);
                    }
                },"");
            }
        });
        findViewById(R.id.service_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceProtocol();
            }
        });
    }

    private void fillUserInfo() {
        reannameTV.setText(MaskUtils.maskName(params.getCertificateName()));
        userPhoneTV.setText(MaskUtils.maskPhone(params.getPhone()));
        identityTV.setText(MaskUtils.maskIdCard(params.getCertificateNum()));
    }




    /**
     * Puts params under KEY_DATA and mode under KEY_MODE, the keys onCreate reads. Starting for
     * result lets the caller receive the codes set in onActivityResult.
     */
    public static void startAction(Activity activity, RegisterRealNameParams params, int requestCode, int mode) {
        Intent intent = new Intent(activity,AliRegisterBindPWActivity.class);
        intent.putExtra("KEY_DATA", params);
        intent.putExtra("KEY_MODE", mode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1200 is handled. RESULT_OK closes this screen with RESULT_OK too, so
        // success travels up the chain. Result 1000 with a non-empty "phone" extra is re-sent to
        // the caller as 1000 with that phone. Any other result, or 1000 without a phone, leaves
        // this screen open.
        if (requestCode == 1200) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            } else if (resultCode == 1000 && data != null) {
                if (!TextUtils.isEmpty(data.getStringExtra("phone"))) {
                    Intent intent = new Intent();
                    intent.putExtra("phone", data.getStringExtra("phone"));
                    setResult(1000, intent);
                    finish();
                }
            }
        }
    }

    /**
     * 服务协议
     */
    public void serviceProtocol(){
        ArticleActivity.startAction(mCommonActivity,"303ce41c3efc426d9d4ac933cb767574");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ali_register_bind_pw);
        setCenterTitle("支付宝账号认证");
        params = (RegisterRealNameParams) getIntent().getSerializableExtra("KEY_DATA");
        // Mode falls back to 0 when the launching intent has no KEY_MODE extra.
        mode = getIntent().getIntExtra("KEY_MODE", 0);
        bindViews();
        fillUserInfo();
        bindClickListeners();
    }

}
