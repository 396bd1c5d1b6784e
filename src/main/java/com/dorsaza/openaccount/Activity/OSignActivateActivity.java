/*
 * Entry screen of the account-opening SDK. It takes the server base URL and key material from the
 * host app's manifest meta-data, checks the launch intent, and then sends the create-agreement
 * request built from the user data held by OSignAppManager. A successful reply stores the contract
 * number under the current service name. If a non-empty PDF URL also comes back, it records that
 * URL and starts SampleStartActivity for the liveness check. SignedReceiver listens for the local
 * broadcast that OSignPdfViewerActivity sends after signing; any request failure, a cancelled
 * liveness screen or missing launch parameters closes the activity.
 */
package com.dorsaza.openaccount.Activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.dorsaza.openaccount.Base.OSignAppManager;
import com.dorsaza.openaccount.Base.BaseAppCompatActivity;
import com.dorsaza.openaccount.R;
import com.dorsaza.openaccount.binding.CrashHandler;
import com.dorsaza.openaccount.config.AppConfig;
import com.dorsaza.openaccount.config.ParamKeys;
import com.dorsaza.openaccount.config.UrlConfig;
import com.dorsaza.openaccount.liveness.SampleStartActivity;
import com.dorsaza.openaccount.request.RequestBuilder;

import org.json.JSONObject;

/**
 * 开户SDK激活入口Activity
 */
public class OSignActivateActivity
        extends BaseAppCompatActivity {

    /**
     * 广播接收器
     */
    private BroadcastReceiver broadcastReceiver = new SignedReceiver(this);

    /**
     * 本地广播管理器
     */
    private LocalBroadcastManager localBroadcastManager;

    /**
     * 配置URL地址
     */
    private void configureServerUrl() {
        // Only the exact environment value "release" selects the production address. If metaData
        // is null or the key is absent, the getString or equals call throws a
        // NullPointerException, and the catch falls back to the test address.
        try {
            // 读取应用meta-data
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(
                    getPackageName(), android.content.pm.PackageManager.GET_META_DATA);
            AppConfig.defaultText = appInfo.metaData.getString(ParamKeys.sdkEnvironmentKey);
            if (AppConfig.defaultText.equals("release")) {
                UrlConfig.setBaseUrl("http://203.0.113.10:38088/osign-sdk"); // URL地址配置为生产环境
            } else {
                UrlConfig.setBaseUrl("http://203.0.113.20:8088/osign-sdk"); // URL地址配置为测试环境
            }
        } catch (Exception e) {
            UrlConfig.setBaseUrl("http://203.0.113.20:8088/osign-sdk"); // URL地址配置为测试环境
        }
        // This block runs after the environment choice, so a server URL given in meta-data
        // overrides it. Each of the three values is applied only when its key is present;
        // otherwise the earlier URL or key material stays in effect.
        try {
            // meta-data指定服务器地址时，使用该地址
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(
                    getPackageName(), android.content.pm.PackageManager.GET_META_DATA);
            if (appInfo.metaData != null && appInfo.metaData.getString(ParamKeys.sdkServerUrlKey) != null) {
                UrlConfig.setBaseUrl(appInfo.metaData.getString(ParamKeys.sdkServerUrlKey));
            }
            // meta-data指定密钥时，使用该密钥（请求签名与应答解密用本SDK私钥，请求加密与应答验签用服务器公钥）
            if (appInfo.metaData != null && appInfo.metaData.getString(ParamKeys.sdkPrivateKeyKey) != null) {
                ParamKeys.sdkKeyMaterialA = appInfo.metaData.getString(ParamKeys.sdkPrivateKeyKey);
            }
            if (appInfo.metaData != null && appInfo.metaData.getString(ParamKeys.sdkServerPublicKeyKey) != null) {
                ParamKeys.sdkKeyMaterialB = appInfo.metaData.getString(ParamKeys.sdkServerPublicKeyKey);
            }
        } catch (Exception e) {
            // A failure here is only recorded by CrashHandler, and whatever URL and keys were
            // already set remain in use.
            CrashHandler.getInstance().saveCrashReport(e);
        }
    }

    /**
     * 初始化激活流程
     * - 注册消息接收器
     * - 开始开户流程
     */
    private void initFlow() {
        registerSignedReceiver(); // 注册消息接收器
        startCreateAgreement(); // 开始开户流程
    }

    /**
     * 开始开户流程
     * - 配置用户信息与银行卡号并发送创建协议请求
     */
    private void startCreateAgreement() {
        // The loading message shown here is dismissed by hideLoading in onSuccess. The user fields
        // are first copied from the data manager into the config manager, because the request
        // below is built from the config manager's values.
        showMessage(getString(R.string.register_loading_checkBlackList));
        // 配置请求参数
        OSignAppManager.getInstance().getConfigManager().setName(OSignAppManager.getDataManager().getName());
        OSignAppManager.getInstance().getConfigManager().setIdNumber(OSignAppManager.getDataManager().getIdNumber());
        OSignAppManager.getInstance().getConfigManager().setPhone(OSignAppManager.getDataManager().getPhone());
        OSignAppManager.getInstance().getConfigManager().setBankCard(OSignAppManager.getDataManager().getBankCard());
        // 发送创建协议请求
        sendRequest(UrlConfig.primaryUrl, RequestBuilder.buildRequestWithExpiry(this,
                OSignAppManager.getInstance().getConfigManager().getName(),
                OSignAppManager.getInstance().getConfigManager().getIdNumber(),
                OSignAppManager.getInstance().getConfigManager().getPhone(),
                OSignAppManager.getInstance().getConfigManager().getBankCard(),
                OSignAppManager.getDataManager().getActivateParam()), R.id.http_createAgreement);
    }

    /**
     * 开始人脸检测流程
     */
    private void startLivenessCheck() {
        // Request code 11 is matched in onActivityResult, where a cancelled result closes this
        // screen.
        startActivityForResult(new Intent(this, SampleStartActivity.class), 11);
    }

    /**
     * 注册消息接收器
     */
    private void registerSignedReceiver() {
        // 获取本地广播管理器
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // 配置消息的主题和事件
        IntentFilter intentFilter = new IntentFilter("com.dorsaza.osign.signed");
        // 将消息接收器订阅到消息事件
        localBroadcastManager.registerReceiver(broadcastReceiver,
                intentFilter);
        // 启动服务
        startService(OSignAppManager.getTimerIntent());
    }

    /**
     * Only the create-agreement reply is handled. If the contract number is missing, getString
     * throws a JSONException that CrashHandler handles, and the flow stops. If the contract number
     * is present but the PDF URL is missing or empty, the number is kept but the liveness check is
     * not started.
     */
    @Override
    protected void onSuccess(int type, JSONObject result) {
        if (type == R.id.http_createAgreement) {
            hideLoading();
            try {
                // 以服务名为key，保存响应中返回的值
                OSignAppManager.getInstance().getAttributes().put(OSignAppManager.getServiceName(),
                        result.getString(ParamKeys.contractNoKey));
                // 获取协议地址
                if (result.has(ParamKeys.pdfUrlKey)
                        && !result.getString(ParamKeys.pdfUrlKey).equals("")) {
                    OSignAppManager.getInstance().getStoreManager().setAgreementUrl(
                            result.getString(ParamKeys.pdfUrlKey));
                    // 开始人脸识别流程
                    startLivenessCheck();
                }
            } catch (Exception e) {
                CrashHandler.getInstance().handleException(e);
            }
        }
    }

    /**
     * Each of the three failure callbacks lets the base class report the error first and then
     * closes the screen, so a failed, unverifiable or rejected request ends the activation flow.
     */
    @Override
    protected void showHttpVerifyFail() {
        super.showHttpVerifyFail();
        closeWithAnimation();
    }

    @Override
    protected void showHttpFail() {
        super.showHttpFail();
        closeWithAnimation();
    }

    @Override
    protected void onFailure(int errorCode, String errorTips, String errorMsg) {
        super.onFailure(errorCode, errorTips, errorMsg);
        closeWithAnimation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A resultCode of 0 is Activity.RESULT_CANCELED; any other result from the liveness screen
        // leaves this activity open.
        if (requestCode == 11 && resultCode == 0) {
            closeWithAnimation();
        }
    }

    /**
     * configureServerUrl runs before the launch intent is handled, so the base URL and keys are in
     * place before initFlow builds and sends the request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 配置URL地址
        configureServerUrl();
        // 处理Intent中携带的参数
        if (OSignAppManager.handleLaunchIntent(this)) {
            initFlow(); // 初始化激活流程
        } else {
            // When handleLaunchIntent returns false, the caller gets activity result 101 with
            // resultCode "2401" and a resultInfo message, and the flow never starts.
            Intent intent = new Intent();
            intent.putExtra("resultCode", "2401");
            intent.putExtra("resultInfo", "\u7f3a\u5c11\u8c03\u7528\u53c2\u6570");
            setResult(101, intent);
            closeWithAnimation();
        }
    }

    @Override
    protected void onDestroy() {
        // localBroadcastManager is set only by registerSignedReceiver, so it stays null when the
        // launch parameters were rejected and nothing was registered.
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

}
