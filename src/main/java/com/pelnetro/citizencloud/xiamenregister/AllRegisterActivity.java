/*
 * Lets the user pick a registration method from a server-supplied list, opens the matching
 * registration screen for a result, and passes that result back to whoever opened this screen. The
 * mode list is loaded in onCreate and feeds the adapter and click listener of the grid. The Alipay
 * mode takes a separate path: the server supplies an auth string, the Alipay SDK runs on a
 * background thread, and the outcome comes back through the handler field. From there
 * requestAliUserInfo either starts password binding or shows a dialog, depending on the error code
 * the server returns. Child screens are started with REGISTER_ACTIVITY_CODE, and onActivityResult
 * filters on that code to relay their outcome upward.
 */
package com.pelnetro.citizencloud.xiamenregister;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alipay.sdk.app.AuthTask;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.citizencloud.AppConfig;
import com.pelnetro.citizencloud.common.CommonActivity;
import com.pelnetro.citizencloud.common.PopDialog;
import com.pelnetro.citizencloud.dto.AliUserInfoDTO;
import com.pelnetro.citizencloud.dto.RegisteredModeConfigDTO;
import com.pelnetro.citizencloud.login.ThirdLoginActivity;
import com.pelnetro.citizencloud.params.AliAuthParams;
import com.pelnetro.citizencloud.params.BaseParams;
import com.pelnetro.citizencloud.params.RegisterRealNameParams;
import com.pelnetro.citizencloud.utils.GsonUtils;
import com.pelnetro.citizencloud.utils.AlipayUtils;
import com.pelnetro.citizencloud.utils.http.ApiCallback;
import com.pelnetro.citizencloud.utils.http.ApiClient;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.talnedor.lysmk.util.GlideImageLoader;

import java.util.List;
import java.util.Map;

public class AllRegisterActivity extends CommonActivity {

    /**
     * REGISTER_PERSONAL_CODE and REGISTER_LEGAL_CODE act as result codes that carry a "phone"
     * extra back to the caller. REGISTER_ACTIVITY_CODE is the request code used for every child
     * screen started here.
     */
    public static final int REGISTER_PERSONAL_CODE = 1000;
    public static final int REGISTER_LEGAL_CODE = 1100;
    public static final int REGISTER_ACTIVITY_CODE = 1200;
    /**
     * Intent extra key that child screens use to read the numeric mode; FaceRegisterActivity and
     * FaceRegisterBindPWActivity default it to 0 when it is absent.
     */
    public static final String KEY_MODE = "KEY_MODE";
    /**
     * Raw KEY_DATA extra from the caller; onCreate also copies it into AppConfig.
     */
    private String data;
    /**
     * Read from the "isLegal" extra with a default of false. Mode "7" passes it on to
     * ThirdLoginActivity. startAction only ever puts false.
     */
    private boolean isLegal;

    private ExpandableGridView gridView;
    /**
     * Created only after the mode list arrives; the click listener reads items from it by grid
     * position.
     */
    private RegisteredModeAdapter adapter;

    /**
     * 加载注册方式
     */
    private void loadRegisterModes() {
        BaseParams params = new BaseParams();
        // Sends empty BaseParams; on success the payload is converted back to text with toString()
        // and parsed as a list of mode configs.
        ApiClient.request(mCommonActivity, AppConfig.SERVICE_URL + "user/getRegisteredModeConfig", params, new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object t, JsonObject obj) {
                // The TypeToken is needed so Gson keeps the generic element type and produces
                // RegisteredModeConfigDTO items rather than plain maps.
                List<RegisteredModeConfigDTO> dto = GsonUtils.fromJson(t.toString(), new TypeToken<List<RegisteredModeConfigDTO>>() {
                }.getType());
                adapter = new RegisteredModeAdapter(mCommonContext,dto);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        RegisteredModeConfigDTO configDTO = (RegisteredModeConfigDTO) adapter.getItem(position);
                        // Each known mode string opens its own screen. Modes 1, 3, 4 and 5 pass
                        // their number as the int mode together with REGISTER_ACTIVITY_CODE, so
                        // their results return to onActivityResult. Any mode string not listed
                        // here does nothing on click.
                        switch (configDTO.getMode()){
                            case "5":
                                HKRegisterBindPhoneActivity.startAction(mCommonActivity,REGISTER_ACTIVITY_CODE,5);
                                break;
                            case "4":
                                FaceRegisterActivity.startAction(mCommonActivity,REGISTER_ACTIVITY_CODE,4);
                                break;
                            case "1":
                                PoliceRegisterActivity.startAction(mCommonActivity,REGISTER_ACTIVITY_CODE,1);
                                break;
                            case "3":
                                UnionpayRegisterActivity.startAction(mCommonActivity,REGISTER_ACTIVITY_CODE,3);
                                break;
                            case "6":
                                // Opens a fixed article with a plain startActivity, so this branch
                                // never returns a result here.
                                ArticleActivity.startAction(mCommonActivity,"bde554ccf09948a3b8c55ab14868670e");
                                break;
                            case "7":
                                ThirdLoginActivity.startAction(AllRegisterActivity.this,isLegal,REGISTER_ACTIVITY_CODE);
                                break;
                            // Alipay mode: first asks the server for the auth info string, then
                            // hands that string to the Alipay SDK.
                            case "2":
                                BaseParams params = new BaseParams();
                                ApiClient.request(mCommonActivity, AppConfig.SERVICE_URL + "user/aLiGetAuthInfo", params, new ApiCallback<Object>() {
                                    @Override
                                    public void onSuccess(final Object authInfo, JsonObject obj) {
                                        // 判断是否安装支付宝或者支付宝钱包
                                        final Message msg = new Message();
                                        // One Message is shared by both branches: what 1 means
                                        // Alipay is missing and triggers the download prompt; what
                                        // 2 carries the SDK result map.
                                        if (AlipayUtils.isAliPayInstalled(mCommonContext)) {
                                            Runnable authRunnable = new Runnable() {
                                                @Override
                                                public void run() {
                                                    // 构造AuthTask 对象
                                                    AuthTask authTask = new AuthTask(mCommonActivity);
                                                    // 调用授权接口，获取授权结果
                                                    Map<String, String> result = authTask.authV2(authInfo.toString(), true);
                                                    msg.what = 2;
                                                    msg.obj = result;
                                                    handler.sendMessage(msg);
                                                }
                                            };
                                            // 必须异步调用
                                            Thread authThread = new Thread(authRunnable);
                                            authThread.start();
                                        } else {
                                            msg.what = 1;
                                            handler.sendMessage(msg);
                                        }
                                    }
                                }, "");
                                break;
                            default:
                                break;
                        }

                    }
                });
                // The listener is attached before the adapter, so the grid is clickable as soon as
                // its items appear.
                gridView.setAdapter(adapter);
            }

            @Override
            public boolean onFail(JsonObject obj) {
                return super.onFail(obj);
            }

            @Override
            public boolean onError(JsonObject obj) {
                return super.onError(obj);
            }
        }, "");
    }

    /**
     * 启动注册页面
     *
     * @param context 上下文
     */
    public static void startAction(final Activity context,String data, final int requestCode) {
        Intent intent = new Intent(context, AllRegisterActivity.class);
        intent.putExtra("isLegal", false);
        intent.putExtra("KEY_DATA", data);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from children started with REGISTER_ACTIVITY_CODE are handled. RESULT_OK is
        // forwarded without data. The personal and legal codes are forwarded only when a non-empty
        // phone came back; otherwise this screen stays open.
        if (requestCode == REGISTER_ACTIVITY_CODE) {
            if (resultCode == RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            } else if (resultCode == REGISTER_PERSONAL_CODE) {
                // For example, a child returns REGISTER_PERSONAL_CODE with phone "138…". The phone
                // is copied into a fresh Intent, this screen finishes with the same code, and the
                // caller gets that phone.
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("phone"))) {
                    Intent intent = new Intent();
                    intent.putExtra("phone", data.getStringExtra("phone"));
                    setResult(REGISTER_PERSONAL_CODE, intent);
                    finish();
                }
            } else if (resultCode == REGISTER_LEGAL_CODE) {
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("phone"))) {
                    Intent intent = new Intent();
                    intent.putExtra("phone", data.getStringExtra("phone"));
                    setResult(REGISTER_LEGAL_CODE, intent);
                    finish();
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_register);
        setCenterTitle("个人注册");
        data = getIntent().getStringExtra("KEY_DATA");
        // Publishes the caller's data into AppConfig, where code outside this screen can read it.
        AppConfig.setKeyData(data);

        isLegal = getIntent().getBooleanExtra("isLegal", false);
        gridView = (ExpandableGridView) findViewById(R.id.gridView);
        //初始化网易七鱼客服
        Unicorn.init(this, AppConfig.UNICORN_APP_KEY, null, new GlideImageLoader(mCommonContext));
        loadRegisterModes();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending what 1 or what 2 message, so an auth result that arrives after
        // destruction does not show dialogs on a dead activity.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Handles messages posted by the Alipay flow: 1 offers to open the Alipay site in a browser,
     * and 2 checks the SDK result map.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    new AlertDialog.Builder(mCommonActivity)
                            .setMessage("是否下载并安装支付宝完成认证?")
                            .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent alipayIntent = new Intent(Intent.ACTION_VIEW);
                                    alipayIntent.setData(Uri.parse("https://m.alipay.com"));
                                    mCommonActivity.startActivity(alipayIntent);
                                }
                            }).setNegativeButton("算了",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();
                                }
                            }).show();
                    break;
                case 2:
                    @SuppressWarnings("unchecked")
                    AliAuthResult aliAuthResult = new AliAuthResult((Map<String, String>) msg.obj, true);
                    String resultCode = aliAuthResult.getResultStatus();
                    // The result code is turned into text by concatenation, so a code of 200
                    // becomes "200" for the comparison below.
                    String tips = aliAuthResult.getResultCode() + "";
                    // 判断resultStatus 为“9000”且result_code为“200”则代表授权成功
                    if (TextUtils.equals(resultCode, "9000") && TextUtils.equals(tips, "200")) {
                        requestAliUserInfo(aliAuthResult.getAuthCode());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取支付宝的账户信息
     */
    private void requestAliUserInfo(String code) {
        // Sends the Alipay auth code with domain name "1", then branches on the errorCode the
        // server returns for that account.
        AliAuthParams params = new AliAuthParams();
        params.setCode(code);
        params.setDomainName("1");
        ApiClient.request(mCommonActivity, AppConfig.SERVICE_URL + "user/aLiGetUserInfo", params, new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object t, JsonObject obj) {
                // 接口请求成功回调
                final AliUserInfoDTO dto = GsonUtils.fromJson(t.toString(), AliUserInfoDTO.class);

                int code = dto.getErrorCode();
                switch (code) {
                    // default is written first, but a Java switch still tries the listed cases
                    // first, so default covers every other code. It builds real-name params with
                    // certificate type "1" from the Alipay identity and starts password binding as
                    // mode 2.
                    default:
                        //用户不存在，去认证
                        RegisterRealNameParams params = new RegisterRealNameParams();
                        params.setCertificateType("1");
                        params.setCertificateName(dto.getName());
                        params.setCertificateNum(dto.getIdCard());
                        params.setPhone(dto.getPhone());
                        AliRegisterBindPWActivity.startAction(mCommonActivity, params, REGISTER_ACTIVITY_CODE, 2);
                        break;
                    // Account already registered: "去登录" returns REGISTER_PERSONAL_CODE with the
                    // registered phone to the caller and closes this screen.
                    case 101130:
                        //用户存在，去登录
                        PopDialog.Builder dialog = new PopDialog.Builder(mCommonActivity);
                        dialog.setTitle(dto.getErrorMsg());
                        dialog.setCancelButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setOkButton("去登录", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.putExtra("phone", dto.getRegistedPhone());
                                setResult(REGISTER_PERSONAL_CODE, intent);
                                finish();
                            }
                        });
                        dialog.create().show();
                        break;
                    // Only informs the user; the screen stays open.
                    case 200001:
                        //该支付宝认证账号已存在
                        PopDialog.Builder dialog1 = new PopDialog.Builder(mCommonActivity);
                        dialog1.setTitle(dto.getErrorMsg());
                        dialog1.setOkButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        dialog1.create().show();
                        break;
                    // A face-registration flow is already in progress. The user can contact
                    // customer service or go to login, which works the same as code 101130.
                    case 101122:
                        //您已发起人脸识别注册流程，请在线客服
                        PopDialog.Builder dialog2 = new PopDialog.Builder(mCommonActivity);
                        dialog2.setTitle(dto.getErrorMsg());
                        dialog2.setCancelButton("在线客服", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String sourceTitle = "";
                                String sourceUrl = "";
                                String sourceContent = "";
                                ConsultSource source = new ConsultSource(sourceUrl, sourceTitle, sourceContent);
                                Unicorn.openServiceActivity(mCommonContext, "客服", source);
                                // Finishes without setResult, so the caller receives the default
                                // RESULT_CANCELED.
                                finish();
                            }
                        });
                        dialog2.setOkButton("去登录", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.putExtra("phone", dto.getRegistedPhone());
                                setResult(REGISTER_PERSONAL_CODE, intent);
                                finish();
                            }
                        });
                        dialog2.create().show();
                        break;
                }
            }

            @Override
            public boolean onFail(JsonObject obj) {
                if (obj.get("code") != null) {
                    obj.get("code").getAsString();
                }

                return super.onFail(obj);
            }
        }, "");
    }
}
