/*
 * Supplies the dynamic-service SDK with what it asks of the host app. Most getters hand back the
 * maps and strategy objects given to the constructor unchanged, while client and location come
 * from UmsOpenManager on each call. A token request goes through the hosting DynamicBizActivity's
 * pack web-auth check. When that passes, WebAuthTokenRequest fetches the token and XmTokenListener
 * reports it back through the SDK callback.
 */
package com.talnedor.lysmk.app.dynamic;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.talnedor.lysmk.activity.DynamicBizActivity;
import com.talnedor.opensdk.activity.base.IDynamicBizActivity;
import com.talnedor.opensdk.load.process.IDynamicProcessor;
import com.talnedor.opensdk.load.process.listener.DynamicAPICallback;
import com.talnedor.opensdk.manager.OpenDelegateDefined;

import java.util.Map;

/**
 * 动态服务 - 代理
 */
class DynamicProcessDelegate implements OpenDelegateDefined.IProcessDelegate {

    final UmsOpenManager bizContext;
    /**
     * Raw map read by getOpenConfigProperty; its values are cast to String on lookup.
     */
    final Map openConfig;
    final Map extProcessorMap;
    final OpenDelegateDefined.IOpenDynamicListProcess listProcess;
    final OpenDelegateDefined.IDynamicUmsDeviceAndPay payDelegate;
    final OpenDelegateDefined.IOpenDynamicResourceHistoryKeyGenerateRule historyKeyRule;
    /**
     * Raw page-name to Activity map, returned as-is as the typed map the SDK asks for.
     */
    final Map openPageMap;
    final OpenDelegateDefined.IOpenDynamicProcessorDelegate processorDelegate;

    DynamicProcessDelegate(UmsOpenManager bizContext, Map openConfig, Map extProcessorMap, OpenDelegateDefined.IOpenDynamicListProcess listProcess, OpenDelegateDefined.IDynamicUmsDeviceAndPay payDelegate, OpenDelegateDefined.IOpenDynamicResourceHistoryKeyGenerateRule historyKeyRule, Map openPageMap, OpenDelegateDefined.IOpenDynamicProcessorDelegate processorDelegate) {
        this.bizContext = bizContext;
        this.openConfig = openConfig;
        this.extProcessorMap = extProcessorMap;
        this.listProcess = listProcess;
        this.payDelegate = payDelegate;
        this.historyKeyRule = historyKeyRule;
        this.openPageMap = openPageMap;
        this.processorDelegate = processorDelegate;
    }

    @Override
    public OpenDelegateDefined.Client getClient() {
        // Asks UmsOpenManager every time; no client is stored in this delegate.
        return bizContext.buildClient();
    }

    @Override
    public Map<String, Class<? extends Activity>> getDynamicOpenPageMap() {
        return openPageMap;
    }

    @Override
    public OpenDelegateDefined.IOpenDynamicResourceHistoryKeyGenerateRule getDynamicResourceHistoryKeyGenerateRule() {
        return historyKeyRule;
    }

    @Override
    public OpenDelegateDefined.IDynamicUmsDeviceAndPay getDynamicUmsDeviceAndPay() {
        return payDelegate;
    }

    @Override
    public OpenDelegateDefined.IOpenDynamicListProcess getDynamicUmsNet() {
        return listProcess;
    }

    @Override
    public Map<String, Class<? extends IDynamicProcessor>> getExtDynamicProcessorMap() {
        return extProcessorMap;
    }

    @Override
    public OpenDelegateDefined.User getUser() {
        return null;
    }

    @Override
    public OpenDelegateDefined.Location getActiveLocation(String locationFrom, Handler handler, DynamicAPICallback runnable) {
        return null;
    }

    /**
     * The activity is cast to DynamicBizActivity, so the SDK must call this from that activity,
     * which getOpenDynamicBizActivityClazz declares. The WebAuthTokenRequest passed in is the
     * continuation the activity runs once its auth check passes, and it then requests the token.
     */
    @Override
    public void getXmsmkToken(Activity activity, String tokenType, String sceneType, DynamicAPICallback callback) {
        ((DynamicBizActivity) activity).checkBizPackWebAuth(true, new WebAuthTokenRequest(this, tokenType, sceneType, activity, callback));
    }

    @Override
    public void processUserInvalid(Context context) {

    }

    @Override
    public OpenDelegateDefined.Location getLocation() {
        return bizContext.buildLocation();
    }

    @Override
    public String getOpenConfigProperty(String key) {
        // A null config gives null for every key, and a non-String value stored under the key
        // would throw ClassCastException here.
        return openConfig != null ? (String) openConfig.get(key) : null;
    }

    @Override
    public Class<? extends IDynamicBizActivity> getOpenDynamicBizActivityClazz() {
        // Declares DynamicBizActivity as the SDK's business activity class, the same type
        // getXmsmkToken casts to.
        return DynamicBizActivity.class;
    }

    @Override
    public OpenDelegateDefined.IOpenDynamicProcessorDelegate getOpenDynamicProcessorDelegate() {
        return processorDelegate;
    }
}
