/*
 * Drives the identity step of registration: it reads a name and ID card number, either typed in or
 * filled in from a certification flow, and checks them before moving to a phone-binding screen
 * chosen by mode. startZhiMaCert asks the server for a certification URL and a bizNo, then hands
 * the URL to the alipays: scheme handler through startAlipayCert. When an OcrResultEvent later
 * arrives, loadIdCard uses the stored bizNo to fetch the certified name and number into the two
 * fields. submit validates the fields, asks the server whether the number is already registered,
 * and only when it is not starts the activity that matches mode.
 */
package com.pelnetro.citizencloud.xiamenregister;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.citizencloud.AppConfig;
import com.pelnetro.citizencloud.common.FontIconText;
import com.pelnetro.citizencloud.common.activity.BaseFragment;
import com.pelnetro.citizencloud.common.input.BaseInputLinearLayout;
import com.pelnetro.citizencloud.dto.IdCardCallBackBean;
import com.pelnetro.citizencloud.dto.ZimaReturnBean;
import com.pelnetro.citizencloud.params.RegisterRealNameParams;
import com.pelnetro.citizencloud.params.ReturnParms;
import com.pelnetro.citizencloud.utils.GsonUtils;
import com.pelnetro.citizencloud.utils.IdCardValidator;
import com.pelnetro.citizencloud.utils.ToastUtils2;
import com.pelnetro.citizencloud.utils.NameValidator;
import com.pelnetro.citizencloud.utils.http.ApiCallback;
import com.pelnetro.citizencloud.utils.http.ApiClient;

import java.net.URLEncoder;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RegisterStepIdentityFragment extends BaseFragment {
    private View rootView;
    private Activity activity;
    private EditText idCardEdit, nameEdit;

    private View nextButton;
    private FontIconText zhiMaIcon;
    private LinearLayout aliLayout, goLayout;
    /**
     * Set only by a successful startZhiMaCert response; loadIdCard does nothing while it is null
     * or empty, so the certification result can only be fetched after that call.
     */
    private String bizNo;
    private String domainName;
    /**
     * Read from the "KEY_MODE" argument, defaulting to 0; submit dispatches on values 1 to 4 only.
     */
    private int mode;

    /**
     * Replaced in createContentView by the "KEY_DATA" argument, and re-created there when that
     * argument is absent, so submit can always write into it.
     */
    private RegisterRealNameParams realNameParams = new RegisterRealNameParams();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registering here and unregistering in onDestroy limits OcrResultEvent delivery to the
        // fragment's lifetime; without the unregister, the bus would keep calling into a destroyed
        // fragment.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(OcrResultEvent event) {
        // The event carries no data of its own here; the result is fetched from the server by
        // bizNo instead.
        loadIdCard();
    }


    /**
     * 获取芝麻认证结果并填入身份证号和姓名
     */
    private void loadIdCard() {
        ReturnParms parms = new ReturnParms();
        // Guards against events that arrive before any certification was started, for example when
        // the fragment was re-created and bizNo was lost.
        if (TextUtils.isEmpty(bizNo)) {
            return;
        }
        parms.setBizNo(bizNo);
        ApiClient.request(activity, AppConfig.BASE_URL + "user/getResultZhiMaCertPhoto",
                GsonUtils.toJson(parms), new ApiCallback<JsonObject>() {
                    @Override
                    public boolean onError(JsonObject errorObject) {
                        return super.onError(errorObject);
                    }

                    @Override
                    public void onSuccess(JsonObject result, JsonObject allResults) {
                        // The result payload is mapped onto IdCardCallBackBean and its name and
                        // number overwrite whatever the user had typed; the cursor is then placed
                        // at the end of the name.
                        IdCardCallBackBean bean = GsonUtils.fromJson(result.toString(), IdCardCallBackBean.class);
                        idCardEdit.setText(bean.getIdCard());
                        nameEdit.setText(bean.getName());
                        nameEdit.setSelection(nameEdit.getText().length());

                    }

                    @Override
                    public boolean onFail(JsonObject errorObject) {
                        return super.onFail(errorObject);
                    }
                }, null);
    }


    /**
     * 获取芝麻认证地址并跳转支付宝
     */
    private void startZhiMaCert() {
        ReturnParms parms = new ReturnParms();
        // The server receives this return URL alongside the request, so the certification flow has
        // a target to come back to once the user finishes.
        parms.setReturnUrl("ixmregister://zmcert/ocrresultr");
        ApiClient.request(activity, AppConfig.BASE_URL + "user/getUrlZhiMaCertPhoto",
                GsonUtils.toJson(parms), new ApiCallback<JsonObject>() {
                    @Override
                    public boolean onError(JsonObject errorObject) {
                        return super.onError(errorObject);
                    }

                    @Override
                    public void onSuccess(JsonObject result, JsonObject allResults) {
                        ZimaReturnBean bean = GsonUtils.fromJson(result.toString(), ZimaReturnBean.class);
                        // Stored before leaving the app so that loadIdCard can later query the
                        // outcome of this specific certification.
                        bizNo = bean.getBizNo();
                        startAlipayCert(bean.getCertUrl(), activity);
                    }

                    @Override
                    public boolean onFail(JsonObject errorObject) {
                        return super.onFail(errorObject);
                    }
                }, null);
    }


    /**
     * Used when no earlier identity data exists; "KEY_DATA" is left unset, which makes
     * createContentView start from empty params.
     */
    public static RegisterStepIdentityFragment newInstance(String domainName, final int mode) {
        RegisterStepIdentityFragment fragment = new RegisterStepIdentityFragment();
        Bundle bundle = new Bundle();
        bundle.putString("domainName", domainName);
        bundle.putInt("KEY_MODE", mode);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Used when name and number should be pre-filled, for example when returning to this step with
     * data already collected.
     */
    public static RegisterStepIdentityFragment newInstance(String domainName, RegisterRealNameParams realNameParams, final int mode) {
        RegisterStepIdentityFragment fragment = new RegisterStepIdentityFragment();
        Bundle bundle = new Bundle();
        bundle.putString("domainName", domainName);
        bundle.putSerializable("KEY_DATA", realNameParams);
        bundle.putInt("KEY_MODE", mode);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_register_step_identity, container, false);
        activity = getActivity();
        domainName = getArguments().getString("domainName");
        mode = getArguments().getInt("KEY_MODE", 0);
        // Yields null when the no-data newInstance was used; the branch below handles that case.
        realNameParams = (RegisterRealNameParams) getArguments().getSerializable("KEY_DATA");

        BaseInputLinearLayout idCardLayout = (BaseInputLinearLayout) rootView.findViewById(R.id.edit_idcard_ll);
        idCardEdit = idCardLayout.getEditText();

        BaseInputLinearLayout nameLayout = (BaseInputLinearLayout) rootView.findViewById(R.id.edit_name_ll);
        nameEdit = nameLayout.getEditText();

        if (realNameParams != null) {
            // Only non-empty values are copied in, so a partially filled params object leaves the
            // other field showing its hint.
            if (!TextUtils.isEmpty(realNameParams.getCertificateName()))
                nameEdit.setText(realNameParams.getCertificateName());

            if (!TextUtils.isEmpty(realNameParams.getCertificateNum())) {
                idCardEdit.setText(realNameParams.getCertificateNum());
                // Moves the cursor after the last digit so the user can keep typing or correct
                // from the end.
                idCardEdit.setSelection(idCardEdit.getText().length());
            }
        } else {
            realNameParams = new RegisterRealNameParams();
        }

        zhiMaIcon = (FontIconText) rootView.findViewById(R.id.tv_zi);
        // The icon and the layout below start the same certification request, giving two tap
        // targets for one action.
        zhiMaIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startZhiMaCert();
            }
        });
        aliLayout = (LinearLayout) rootView.findViewById(R.id.lin_ali);
        aliLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startZhiMaCert();
            }
        });
        goLayout = (LinearLayout) rootView.findViewById(R.id.lin_go);
        goLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed article by its id; the same id is used on the password step.
                ArticleActivity.startAction(activity,"303ce41c3efc426d9d4ac933cb767574");
            }
        });

        nextButton = rootView.findViewById(R.id.next_btn);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // Right-aligns both inputs; this runs after any pre-fill and does not change the text.
        nameEdit.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        idCardEdit.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        return rootView;
    }


    /**
     * 提交
     */
    private void submit() {
        // Name is checked before the ID number, and each failure returns at once, so the user sees
        // only the first problem, e.g. an empty name hides an invalid number.
        if (!TextUtils.isEmpty(nameEdit.getText().toString())) {
            if (NameValidator.isValid(nameEdit.getText().toString())) {
                realNameParams.setCertificateName(nameEdit.getText().toString());
            } else {
                ToastUtils2.show(activity, "真实姓名不能含有特殊字符");
                return;
            }
        } else {
            // An empty field reuses the field's own hint as the toast text, so the hint must be
            // set in the layout or getHint() would return null.
            ToastUtils2.show(activity, nameEdit.getHint().toString());
            return;
        }


        if (!TextUtils.isEmpty(idCardEdit.getText().toString())) {
            // validate() returning 0 is treated as the only accepted result; any other code shows
            // the generic card-ID error string.
            if (new IdCardValidator(idCardEdit.getText().toString()).validate() == 0) {
                realNameParams.setCertificateNum(idCardEdit.getText().toString());
            } else {
                ToastUtils2.show(activity, R.string.validate_card_id);
                return;
            }
        } else {
            ToastUtils2.show(activity, idCardEdit.getHint().toString());
            return;
        }

        realNameParams.setCertificateNum(idCardEdit.getText().toString());
        realNameParams.setCertificateType("1");
        realNameParams.setDomainName(domainName);
        // The whole params object, now holding name, number, type and domain, is posted to the
        // uniqueness check; the "" argument differs from the null passed by the other requests
        // here.
        ApiClient.request(activity, AppConfig.BASE_URL + "user/checkCertificateNumUnique",
                GsonUtils.toJson(realNameParams), new ApiCallback<Object>() {
                    @Override
                    public void onSuccess(Object resultObject, JsonObject allResults) {
                        // The result is cast directly to a JSON primitive and read as a boolean,
                        // where true means the number is already registered and the flow stops
                        // with a toast.
                        boolean isAlreadyRegist = ((JsonPrimitive) resultObject).getAsBoolean();
                        if (isAlreadyRegist) {
                            ToastUtils2.show(activity, "该身份证号已注册");
                            return;
                        }
                        // Picks the phone-binding screen for the registration route, e.g. mode 3
                        // opens UnionpayRegisterBindPhoneActivity; each call passes request code
                        // 1200 and the same params, and any mode outside 1 to 4 leaves the user on
                        // this screen without feedback.
                        switch (mode) {
                            case 1:
                                PoliceRegisterBindPhoneActivity.startAction(activity, realNameParams, 1200, mode);
                                break;
                            case 2:
                                AlipayRegisterBindPhoneActivity.startAction(activity, realNameParams, 1200, mode);
                                break;
                            case 3:
                                UnionpayRegisterBindPhoneActivity.startAction(activity, realNameParams, 1200, mode);
                                break;
                            case 4:
                                FaceRegisterBindPhoneActivity.startAction(activity, realNameParams, 1200, mode);
                                break;
                        }

                    }
                }, "");
    }


    /**
     * 开始进入ali认证
     */
    public static void startAlipayCert(String url, final Activity activity) {
        // Static and given the activity explicitly, so the method does not depend on fragment
        // state and can be called from the request callback.
        if (isAlipayInstalled(activity)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The certification URL is URL-encoded because it travels as the value of the url
            // query parameter inside the alipays: link.
            Uri uri = Uri.parse("alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(url));
            intent.setData(uri);
            activity.startActivity(intent);
        } else {
            // Without a handler, launching the link would throw ActivityNotFoundException, so the
            // user is offered a download page instead; the negative button only closes the dialog.
            new AlertDialog.Builder(activity)
                    .setMessage("是否下载并安装支付宝完成认证?")
                    .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            Uri uri = Uri.parse("https://m.alipay.com");
                            intent.setData(uri);
                            activity.startActivity(intent);
                        }
                    }).setNegativeButton("算了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    /**
     * 判断是否安装阿里支付宝
     */
    private static boolean isAlipayInstalled(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("alipays://");
        intent.setData(uri);
        // Checks whether any installed activity can handle a VIEW intent for the alipays: scheme;
        // a null or empty result counts as not installed.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        if (list != null && list.size() > 0) {
            return true;
        } else {
            return false;
        }
    }
}
