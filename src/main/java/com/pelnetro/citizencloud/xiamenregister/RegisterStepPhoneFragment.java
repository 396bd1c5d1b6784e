/*
 * Runs the phone-number step of registration. It collects a phone number and, unless mode is 2, an
 * SMS code, then passes the shared RegisterRealNameParams to the screen that mode selects.
 * newInstance stores params and mode in the arguments, and createContentView reads them back
 * before initPhoneViews, bindNextButton and initVerifyCodeViews run, in that order.
 * initVerifyCodeViews relies on phoneEditText, which initPhoneViews sets. The next button checks
 * the input, writes the phone into params and, once the register server accepts the code, starts
 * the next activity with request code 1200; mode 4 runs a permission request, a server call and a
 * face check before continuing.
 */
package com.pelnetro.citizencloud.xiamenregister;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.google.gson.JsonObject;
import com.pelnetro.citizencloud.AppConfig;
import com.pelnetro.citizencloud.common.activity.BaseFragment;
import com.pelnetro.citizencloud.common.input.BaseInputLinearLayout;
import com.pelnetro.citizencloud.common.input.VerifyCodeLinearLayout;
import com.pelnetro.citizencloud.params.RegisterRealNameParams;
import com.pelnetro.citizencloud.params.ZhimaCertDTO;
import com.pelnetro.citizencloud.params.ZhimaCertParams;
import com.pelnetro.citizencloud.utils.GsonUtils;
import com.pelnetro.citizencloud.utils.PermissionUtils;
import com.pelnetro.citizencloud.utils.VerifyCallback;
import com.pelnetro.citizencloud.utils.VerifyCodeClient;
import com.pelnetro.citizencloud.utils.http.ApiCallback;
import com.pelnetro.citizencloud.utils.http.ApiClient;

import java.util.Map;

/**
 * 注册短信验证码
 */
public class RegisterStepPhoneFragment extends BaseFragment{

    private View rootView;
    View phoneView;
    BaseInputLinearLayout phoneInput;
    private EditText phoneEditText;
    View verifyCodeView;
    VerifyCodeLinearLayout verifyCodeLayout;
    private Activity activity;
    private EditText verifyCodeEditText;
    private Button getVerifyCodeButton;
    /**
     * Registration data read from the arguments. This step adds the phone, and in mode 4 also
     * bizNo and face-auth type 3, before forwarding it to the next activity.
     */
    RegisterRealNameParams params;
    /**
     * Selects the flow: values 1 to 5 each pick a next screen in onNextClick, and 2 also skips the
     * SMS code. A missing argument gives 0, which matches no case, so onSuccess then starts
     * nothing.
     */
    int mode;

    /**
     * Must run after rootView, params and mode are set, because it reads all three. It also sets
     * phoneEditText, which initVerifyCodeViews uses later.
     */
    private void initPhoneViews() {
        phoneView = rootView.findViewById(R.id.fragment_register_step_phone_view);
        phoneInput = rootView.findViewById(R.id.fragment_register_step_phone_et);
        verifyCodeView = rootView.findViewById(R.id.fragment_register_step_phone_verifycode_view);
        verifyCodeLayout = rootView.findViewById(R.id.register_verifycode_cus_ll);

        phoneEditText = phoneInput.getEditText();
        phoneEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Mirrors focus onto the row's selected state and lets the custom input update itself for
        // the same change.
        phoneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                phoneView.setSelected(hasFocus);
                phoneInput.focusChange(hasFocus);
            }
        });

        //设置数据
        if (!TextUtils.isEmpty(params.getPhone())){
            phoneEditText.setText(params.getPhone());
            phoneEditText.setSelection(phoneEditText.getText().length());
        }

        // Only mode 2 hides the SMS code row; every other value, including the default 0, shows
        // it.
        if (mode == 2){
            // mode = 2  支付宝通道
            verifyCodeView.setVisibility(View.GONE);
        } else {
            verifyCodeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes the code field and send button from the custom layout and aligns both input fields to
     * the end. The send button starts enabled.
     */
    private void initVerifyCodeViews() {
        verifyCodeEditText = verifyCodeLayout.getVerifyCodeET();
        getVerifyCodeButton = verifyCodeLayout.getGetVerifyCodeBT();
        phoneEditText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        verifyCodeEditText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        getVerifyCodeButton.setEnabled(true);
        verifyCodeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                verifyCodeView.setSelected(hasFocus);
                verifyCodeLayout.focusChange(hasFocus);

            }
        });
        getVerifyCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty result from getPhoneValidStr stops here with a toast, moves focus to
                // the phone field and sends no request.
                String phone = phoneInput.getPhoneValidStr();
                if (TextUtils.isEmpty(phone)) {
                    showTipByResId(phoneEditText, R.string.tip_phone_number);
                    return;
                } else {
                    // The domain name is turned into text by concatenation, so a null domain is
                    // sent as the string "null".
                    verifyCodeLayout.getRegisterVerifyCode(phone, params.getDomainName() + "", new ApiCallback() {
                        @Override
                        public void onResult(String result) {
                            // Called only when the phone is already registered and the user
                            // chooses to log in: the phone goes back to the caller and this
                            // screen closes. The result is 1100 for domain "2", and 1000 for
                            // domain "1" or null params. For any other domain the activity
                            // finishes with no result set.
                            Intent intent = new Intent();
                            intent.putExtra("phone", phone);
                            if(params != null && !"1".equals(params.getDomainName())){
                                if("2".equals(params.getDomainName())){
                                    activity.setResult(1100, intent);
                                }
                            }else{
                                activity.setResult(1000, intent);
                            }
                            activity.finish();
                        }
                    });
                }
            }
        });
    }

    /**
     * Mode 2 leaves right after storing the phone, without asking for a code or checking one.
     * Every other mode needs a non-empty code that the register server accepts before onSuccess
     * picks the next screen.
     */
    private void onNextClick() {
        final String phone = phoneInput.getPhoneValidStr();
        if (TextUtils.isEmpty(phone)) {
            showTipByResId(phoneEditText, R.string.tip_phone_number);
            return;
        }
        // Stored before any branch, so whichever screen comes next receives the phone in params.
        params.setPhone(phone);
        if (mode == 2){
            AlipayRegisterBindPWActivity.startAction(activity, params, 1200, mode);
            return;
        }
        String validateCode = verifyCodeEditText.getText().toString();

        if (TextUtils.isEmpty(validateCode)) {
            showTipByResId(verifyCodeEditText, R.string.hint_validate_code);
            return;
        }
        VerifyCodeClient.withBaseUrl(AppConfig.registerServerUrl)
            .validateRegisterCode(activity, false, phone, "", validateCode, new VerifyCallback() {
            @Override
            public boolean onSuccess(Object data){
                // Each case passes request code 1200, the value the registration activities shown
                // here check in onActivityResult. Mode 4 starts face auth instead of a screen,
                // using the certificate number and name already in params.
                switch (mode){
                    case 1:
                        PoliceRegisterBindPWActivity.startAction(activity, params, 1200, mode);
                        break;
                    case 2:
                        AlipayRegisterBindPWActivity.startAction(activity, params, 1200, mode);
                        break;
                    case 3:
                        UnionpayRegisterBindBankActivity.startAction(activity, params, 1200, mode);
                        break;
                    case 4:
                        startZhimaFaceAuth(activity, AppConfig.serverUrl + "user/get-url-zhifubao-cert-face-for-register", params.getCertificateNum(), params.getCertificateName(),true);
                        break;
                    case 5:
                        HKRegisterActivity.startAction(activity, params, 1200, mode);
                        break;
                }
                return true;
            }
        }, "");

    }

    /**
     * params and mode go into the arguments rather than fields, so they survive fragment
     * recreation. createContentView reads them back under the same keys.
     */
    public static RegisterStepPhoneFragment newInstance(RegisterRealNameParams params, int mode) {
        RegisterStepPhoneFragment fragment = new RegisterStepPhoneFragment();
        Bundle args = new Bundle();
        args.putSerializable("KEY_DATA", params);
        args.putInt("KEY_MODE", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_register_step_phone, container, false);
        activity = getActivity();
        params = (RegisterRealNameParams) getArguments().getSerializable("KEY_DATA");
        // A missing mode becomes 0.
        mode = getArguments().getInt("KEY_MODE", 0);
        initPhoneViews();
        bindNextButton();
        initVerifyCodeViews();
        // Opens a fixed article through ArticleActivity.
        rootView.findViewById(R.id.lin_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArticleActivity.startAction(activity,"303ce41c3efc426d9d4ac933cb767574");
            }
        });
        return rootView;
    }

    private void bindNextButton() {
        rootView.findViewById(R.id.fragment_register_step_phone_next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNextClick();
            }
        });
    }

    /**
     * Resolves the string resource and then shows it as a tip.
     */
    private void showTipByResId(EditText editText, int resId) {
        showTip(editText, getString(resId));
    }

    /**
     * Focuses the field the message refers to before the toast appears, so the user lands on that
     * input.
     */
    private void showTip(EditText editText, String tip) {
        editText.requestFocus();
        Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
    }

    /**
     * A chain of asynchronous steps, each starting only after the previous one succeeds: the
     * permission grant, the server request for a certification URL and id, then the SDK's face
     * check. Only a result status of "9000" copies the biz number and face-auth type 3 into params
     * and opens FaceRegisterBindPWActivity. Any other status, a null result or a denied permission
     * leaves the user on this screen.
     */
    private void startZhimaFaceAuth(final Activity ctx, final String url, final String idCardNum, final String name,boolean fromRegist) {
        PermissionUtils.request(ctx,PermissionUtils.FACE_AUTH_PERMISSIONS, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted(int requestCode, @NonNull String[] permissions) {
                // The SDK's meta info for this context goes into the request body along with name,
                // ID number and mode type 3.
                String metaInfo = ServiceFactory.build().getMetaInfo(ctx);
                ZhimaCertParams zhimaCertParams = new ZhimaCertParams();
                zhimaCertParams.setMetaInfo(metaInfo);
                zhimaCertParams.setReturnUrl("ixmsdk://zmcert/ocrresult");
                zhimaCertParams.setName(name);
                zhimaCertParams.setIdCard(idCardNum);
                zhimaCertParams.setFaceAuthModeType(3);
                ApiClient.request(ctx, url, zhimaCertParams, new ApiCallback<Object>() {
                    @Override
                    public void onSuccess(final Object obj, JsonObject data) {
                        // The response object is turned back into text with toString and parsed as
                        // ZhimaCertDTO. Its cert URL and biz number become the url and certifyId
                        // given to startService.
                        final ZhimaCertDTO zhimaCertDTO = GsonUtils.fromJson(obj.toString(),ZhimaCertDTO.class);
                        JSONObject certifyParams = new JSONObject();
                        certifyParams.put("url",zhimaCertDTO.getCertUrl());
                        certifyParams.put("certifyId",zhimaCertDTO.getBizNo());
                        ServiceFactory.build().startService(ctx, certifyParams, new ICallback() {
                            @Override
                            public void onResponse(Map<String, String> resultData) {
                                // resultStatus is checked for null and emptiness before equals, so
                                // a missing key does not throw.
                                if(resultData != null && !TextUtils.isEmpty(resultData.get("resultStatus")) && resultData.get("resultStatus").equals("9000")){
                                    ZhimaCertParams certParams = new ZhimaCertParams();
                                    certParams.setPassed(true);
                                    certParams.setReason(resultData.get("reason"));
                                    certParams.setToken(resultData.get("token"));
                                    certParams.setBizNo(zhimaCertDTO.getBizNo());
                                    // Written into the shared params so the next screen receives
                                    // the biz number together with faceAuthModeType 3.
                                    params.setBizNo(zhimaCertDTO.getBizNo());
                                    params.setFaceAuthModeType(3);
                                    FaceRegisterBindPWActivity.startAction(ctx, params, 1200, mode);
                                }
                            }
                        });
                    }
                }, "");
            }
            @Override
            public void onDenied(int requestCode, @NonNull String[] permissions) {
            }
        });

    }
}
