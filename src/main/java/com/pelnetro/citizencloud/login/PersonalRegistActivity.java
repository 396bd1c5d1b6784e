/*
 * Runs the personal real-name registration screen, which also completes a third-party login's
 * profile. onCreate reads the phone, password, third-party flag and third user id from the
 * launching intent, then builds views, binds clicks and registers with EventBus. Tapping the
 * certification entry fetches a certification URL and biz number from the server and hands the URL
 * to an external app. A later String event pulls the verified name and ID number back. The
 * register button validates both fields and posts them to one of two endpoints, finishing with
 * RESULT_OK on success.
 */
package com.pelnetro.citizencloud.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.citizencloud.AppConfig;
import com.pelnetro.citizencloud.common.CommonActivity;
import com.pelnetro.citizencloud.common.FontIconText;
import com.pelnetro.citizencloud.common.input.BaseInputLinearLayout;
import com.pelnetro.citizencloud.dto.IdCardCallBackBean;
import com.pelnetro.citizencloud.dto.ZimaReturnBean;
import com.pelnetro.citizencloud.params.RegistParams;
import com.pelnetro.citizencloud.params.ReturnParms;
import com.pelnetro.citizencloud.utils.Base64Codec;
import com.pelnetro.citizencloud.utils.GsonUtils;
import com.pelnetro.citizencloud.utils.IdCardValidator;
import com.pelnetro.citizencloud.utils.KeyboardUtils;
import com.pelnetro.citizencloud.utils.NameValidator;
import com.pelnetro.citizencloud.utils.ToastUtils2;
import com.pelnetro.citizencloud.utils.VerifyCallback;
import com.pelnetro.citizencloud.utils.http.ApiCallback;
import com.pelnetro.citizencloud.utils.http.ApiClient;
import com.pelnetro.citizencloud.xiamenregister.ArticleActivity;
import com.pelnetro.citizencloud.xiamenregister.R;

import java.net.URLEncoder;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PersonalRegistActivity extends CommonActivity implements View.OnClickListener {

    private TextView tvGoHk;
    private EditText idCardEdit, nameEdit;
    /**
     * realName and idCard are filled only by the certification result and act as fallbacks when
     * the edit fields are empty; certUrl is the last URL handed to doVerify.
     */
    private String realName, idCard, certUrl;
    /**
     * Biz number returned with the certification URL; it is the key loadIdCardInfo sends back, so
     * it must be set before results can be fetched.
     */
    String biNo;
    private Button registButton;
    private ImageButton backButton;

    private LinearLayout aliLayout, goLayout;
    private FontIconText aliIcon;
    private View tipLayout;

    public static final String KEY_DATA = "KEY_DATA";
    private String phone, password, thirdUserId;
    private boolean isThirdPartyLogin;
    public static final int REGISTER_PERSONAL_CODE = 1000;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
        }
    };

    /**
     * 方法描述：判断支付宝客户端是否已安装，建议调起支付宝scheme接口前，先监测是否存在app
     *
     * @param context
     * @return true为已安装
     */
    private static boolean isAlipayInstalled(Context context) {
        // Asks the package manager which activities can view an alipays URI; a non-null, non-empty
        // list counts as installed.
        Uri uri = Uri.parse("alipays://");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        boolean isValid = activities != null && !activities.isEmpty();
        return isValid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_regist);

        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        password = intent.getStringExtra("psw");
        // 是否三方登录
        isThirdPartyLogin = intent.getBooleanExtra("minzt", false);
        thirdUserId = intent.getStringExtra("thirdUserId");
        initData();
        initViews();
        bindListeners();
        // Registered last, after the views exist, because an event immediately writes into the
        // edit fields; onDestroy unregisters so no event reaches a destroyed screen.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEventMainThread(String str) {
        loadIdCardInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);  //反注册EventBus
    }

    private void initData() {
    }

    private void bindListeners() {
        tvGoHk.setOnClickListener(this);
        registButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        tvGoHk.setOnClickListener(this);
        aliLayout.setOnClickListener(this);
        aliIcon.setOnClickListener(this);
        goLayout.setOnClickListener(this);
    }

    private void initViews() {
        tvGoHk = (TextView) findViewById(R.id.tv_go_hk);
        nameEdit = ((BaseInputLinearLayout) findViewById(R.id.edit_name_ll)).getEditText();
        nameEdit.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        idCardEdit = ((BaseInputLinearLayout) findViewById(R.id.edit_idcard_ll)).getEditText();
        idCardEdit.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // Limits input to ASCII letters and digits, so spaces, punctuation and full-width
        // characters cannot be typed into the ID number.
        idCardEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        registButton = (Button) findViewById(R.id.regist);
        backButton = (ImageButton) findViewById(R.id.imageButton_back);

        aliLayout = (LinearLayout) findViewById(R.id.lin_ali);
        aliIcon = (FontIconText) findViewById(R.id.tv_zi);
        goLayout = (LinearLayout) findViewById(R.id.lin_go);
        tipLayout = findViewById(R.id.tip_rl);

        // Third-party mode hides tvGoHk, relabels the button and title and shows the tip layout;
        // normal registration keeps tvGoHk and hides the tip.
        if (isThirdPartyLogin) {
            tvGoHk.setVisibility(View.GONE);
            registButton.setText("完善信息并登录");
            setCenterTitle("完善信息");
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            registButton.setText("注册");

            setCenterTitle("个人注册");
            tipLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When a screen started with REGISTER_PERSONAL_CODE comes back with RESULT_OK, the OK is
        // passed up and this screen closes too, so the whole chain unwinds to its caller.
        if (requestCode == REGISTER_PERSONAL_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 方法描述：点击事件
     *
     * @param v：
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.regist) {
            phoneRegisterAndLogin(this, null);
        } else if (v.getId() == R.id.imageButton_back) {
            finish();
        } else if (v.getId() == R.id.lin_ali) {
            requestZhiMaCertUrl();
        } else if (v.getId() == R.id.tv_zi) {
            requestZhiMaCertUrl();
        } else if (v.getId() == R.id.lin_go) {
            ArticleActivity.startAction(mCommonActivity, "303ce41c3efc426d9d4ac933cb767574");
        }
    }


    private void requestZhiMaCertUrl() {
        ReturnParms params = new ReturnParms();
        // The custom-scheme return URL travels in the request body together with the rest of the
        // params.
        params.setReturnUrl("ixmregister://zmcert/ocrresultr");

        ApiClient.request(this, AppConfig.BASE_URL + "user/getUrlZhiMaCertPhoto", GsonUtils.toJson(params), new ApiCallback<JsonObject>() {
            @Override
            public boolean onSysFail(JsonObject response) {
                return super.onSysFail(response);
            }

            @Override
            public void onSuccess(JsonObject response, JsonObject root) {

                // The response is re-parsed into ZimaReturnBean; the URL goes to doVerify at once,
                // while the biz number is kept for the later result query.
                ZimaReturnBean bean = GsonUtils.fromJson(response.toString(), ZimaReturnBean.class);
                certUrl = bean.getCertUrl();
                biNo = bean.getBizNo();
                doVerify(certUrl, PersonalRegistActivity.this);
            }

            @Override
            public boolean onFail(JsonObject root) {
                return super.onFail(root);
            }
        }, null);
    }

    /**
     * Static so it needs only an Activity to launch from; it does not touch this screen's fields.
     */
    public static void doVerify(final String zmUrl, final Activity activity) {
        // 根据支付宝客户端是否已经安装来选择拉起认证的方式
        if (isAlipayInstalled(activity)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("alipays://platformapi/startapp"
                    + "?appId=20000067"
                    + "&url=" + URLEncoder.encode(zmUrl)));
            activity.startActivity(intent);
        } else {
            // Without a handler for the scheme, the user is asked first; "好的" opens a web page
            // through ACTION_VIEW and "算了" only dismisses the dialog.
            new AlertDialog.Builder(activity)
                    .setMessage("是否下载并安装支付宝完成认证?")
                    .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent action = new Intent(Intent.ACTION_VIEW);
                            action.setData(Uri
                                    .parse("https://m.alipay.com"));
                            activity.startActivity(action);
                        }
                    }).setNegativeButton("算了",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }

    }

    /**
     * 获取身份证信息
     */
    private void loadIdCardInfo() {
        ReturnParms params = new ReturnParms();
        // With no biz number, for example when the event arrives before any certification URL
        // request has succeeded, no request is sent.
        if (TextUtils.isEmpty(biNo)) {
            return;
        }
        params.setBizNo(biNo);

        ApiClient.request(this, AppConfig.BASE_URL + "user/getResultZhiMaCertPhoto",
                GsonUtils.toJson(params), new ApiCallback<JsonObject>() {
                    @Override
                    public boolean onSysFail(JsonObject response) {
                        return super.onSysFail(response);
                    }

                    @Override
                    public void onSuccess(JsonObject response, JsonObject root) {
                        IdCardCallBackBean bean = GsonUtils.fromJson(response.toString(), IdCardCallBackBean.class);
                        // Both edit fields and the fallback fields are written, so registration
                        // still has the values if the user later clears a field.
                        idCardEdit.setText(bean.getIdCard());
                        nameEdit.setText(bean.getName());
                        realName = bean.getName();
                        idCard = bean.getIdCard();
                    }

                    @Override
                    public boolean onFail(JsonObject root) {
                        return super.onFail(root);
                    }
                }, null);
    }

    /**
     * 个人手机号注册和登录
     */
    public void phoneRegisterAndLogin(final Context context,
                                      final VerifyCallback callback) {

        RegistParams registParams = new RegistParams();
        // The typed name takes precedence over the certified one; either source must pass
        // NameValidator, and with neither present the user is prompted and nothing is sent.
        if (!TextUtils.isEmpty(nameEdit.getText().toString())) {
            if (!NameValidator.isValidName(nameEdit.getText().toString())) {
                ToastUtils2.showText(this, "真实姓名不能含有特殊字符");
                return;
            }
            registParams.setCertificateName(nameEdit.getText().toString());
        } else if (!TextUtils.isEmpty(realName)) {
            if (!NameValidator.isValidName(realName)) {
                ToastUtils2.showText(this, "真实姓名不能含有特殊字符");
                return;
            }
            registParams.setCertificateName(realName);
        } else {
            ToastUtils2.showText(this, "请输入真实姓名");
            return;
        }
        registParams.setCertificateType("1");
        if (!TextUtils.isEmpty(phone)) {
            registParams.setPhone(phone);
        }
        if (!TextUtils.isEmpty(password)) {
            // The password is Base64-encoded before it goes into the JSON body; phone and password
            // are left out entirely when empty.
            registParams.setPassword(Base64Codec.encode(password));
        }
        // A typed ID number must make IdCardValidator.validate() return 0; any other code shows
        // the validation message and aborts. The certified idCard fallback is sent without this
        // check.
        if (!TextUtils.isEmpty(idCardEdit.getText().toString())) {
            IdCardValidator idCardValidator = new IdCardValidator(idCardEdit.getText().toString());
            if (idCardValidator.validate() != 0) {
                ToastUtils2.showRes(mCommonActivity,
                        R.string.validate_card_id);
                return;
            }
            registParams.setCertificateNum(idCardEdit.getText().toString());
        } else if (!TextUtils.isEmpty(idCard)) {
            registParams.setCertificateNum(idCard);
        } else {
            // With both ID sources empty, the field's hint text doubles as the prompt.
            ToastUtils2.showText(this, idCardEdit.getHint().toString());
            return;
        }
        String uri;
        // Only third-party mode attaches thirdUserId, and it selects the third-party endpoint;
        // otherwise the plain real-name registration endpoint is used.
        if (isThirdPartyLogin) {
            registParams.setThirdUserId(thirdUserId);
            uri = "third-user/mztRegisterWithRealNameInfo";
        } else {
            uri = "user/userRegisterWithRealNameInfo";
        }
        ApiClient.request(context, AppConfig.BASE_URL + uri, GsonUtils.toJson(registParams),
                new ApiCallback<JsonObject>() {
                    @Override
                    public boolean onSysFail(JsonObject root) {
                        // A supplied callback may claim a failure by returning true from
                        // interceptFailure, which skips the default handling; the register button
                        // passes null, so that path always uses the default.
                        if (callback != null && callback.interceptFailure(root)) {
                            return true;
                        }
                        return super.onSysFail(root);
                    }

                    @Override
                    public void onSuccess(JsonObject response, JsonObject root) {
                        // The keyboard is hidden only when some view holds focus, since
                        // hideSoftInput is given that focused view.
                        if (PersonalRegistActivity.this.getCurrentFocus() != null) {
                            KeyboardUtils.hideSoftInput(PersonalRegistActivity.this, PersonalRegistActivity.this.getCurrentFocus(),
                                    0);
                        }
                        // RESULT_OK tells the caller that registration or profile completion
                        // succeeded before the screen closes.
                        mCommonActivity.setResult(Activity.RESULT_OK);
                        mCommonActivity.finish();
                    }

                    @Override
                    public boolean onFail(JsonObject root) {
                        if (callback != null && callback.interceptFailure(root)) {
                            return true;
                        }
                        return super.onFail(root);
                    }
                }, "");
    }

}
