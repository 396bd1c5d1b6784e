/*
 * Prepares a business pack and then opens it. pack.prepare runs on the ExecutorManager thread, and
 * each resource update posts fillNOpen to the main thread. fillNOpen first fetches a token from
 * the server if the parameters contain the token placeholder, then calls open. open replaces the
 * user placeholders, parses the parameters as JSON and picks one of four ways to open the pack.
 * Every attempt ends on the main thread with callback.onFinish; netControlCallback, if given, gets
 * onSuccess, onException or one of the network outcomes.
 */
package com.talnedor.opensdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetWorkRequest;
import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.RequestTag;
import com.talnedor.lysmk.net.action.GetCpTokenAction;
import com.talnedor.lysmk.net.volley.TimeoutError;
import com.talnedor.lysmk.net.volley.VolleyError;
import com.talnedor.opensdk.download.listener.ResourceManagerListener;
import com.talnedor.opensdk.download.model.BasePack;
import com.talnedor.opensdk.download.model.Resource;
import com.talnedor.opensdk.event.model.WeexPackPrepareOK;
import com.talnedor.opensdk.manager.OpenDelegateDefined;
import com.talnedor.opensdk.manager.OpenDelegateManager;
import com.talnedor.opensdk.weex.ExecutorManager;
import com.talnedor.opensdk.weex.WeexActivity;

import java.util.Map;

/**
 * 准备并打开业务包：资源包就绪后替换参数中的占位符，再按类型打开
 * （首页业务通知首页渲染；ums://page/ 打开原生页面；Weex包打开WeexActivity；其余打开宿主的动态业务页面）
 */
public class BizCommonFun {
    /**
     * If the parameters contain this text, fillNOpen requests a token and replaces every
     * occurrence of it before opening.
     */
    private static final String CP_TOKEN = "#cpUser.token#";

    private final Context context;
    private final BasePack pack;
    private final String json;
    private final BizCommonCallback callback;
    private final ResourceManagerListener progressListener;
    private final BizOpenNetControlCallback netControlCallback;
    /**
     * Network and prepare callbacks can arrive off the main thread; this handler moves opening and
     * failure reporting onto the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BizCommonFun(Context context, BasePack pack, String json, BizCommonCallback callback) {
        this(context, pack, json, callback, null, null);
    }

    /**
     * @param json               打开时使用的参数，为null时使用业务包的参数
     * @param progressListener   资源包准备进度，可为null
     * @param netControlCallback 获取令牌的网络结果，可为null
     */
    public BizCommonFun(Context context, BasePack pack, String json, BizCommonCallback callback,
                        ResourceManagerListener progressListener, BizOpenNetControlCallback netControlCallback) {
        this.context = context;
        this.pack = pack;
        this.json = json;
        this.callback = callback;
        this.progressListener = progressListener;
        this.netControlCallback = netControlCallback;
    }

    public void prepareNOpenPack() {
        // A null pack fails at once on the caller's thread, before any background work is queued.
        if (pack == null) {
            throw new IllegalArgumentException("业务包不存在");
        }
        ExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    pack.prepare(new ResourceManagerListener() {
                        @Override
                        public void onUpdated(final Resource res) {
                            // Progress is forwarded on whatever thread prepare reports on, not on
                            // the main thread.
                            if (progressListener != null) {
                                progressListener.onUpdated(res);
                            }
                            // Each onUpdated call posts its own fillNOpen, so the pack is opened
                            // once per update that prepare reports.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    fillNOpen();
                                }
                            });
                        }

                        @Override
                        public void onError(Resource res, boolean fatal, String msg, Exception e) {
                            if (progressListener != null) {
                                progressListener.onError(res, fatal, msg, e);
                            }
                            // Non-fatal errors are only forwarded; only a fatal one ends the flow
                            // through fail.
                            if (fatal) {
                                fail(new Exception(msg, e));
                            }
                        }

                        @Override
                        public void onProgress(Resource res, String bizTitle, int percent) {
                            if (progressListener != null) {
                                progressListener.onProgress(res, bizTitle, percent);
                            }
                        }
                    }, false);
                } catch (Exception e) {
                    // Covers exceptions thrown by prepare itself rather than reported to the
                    // listener.
                    fail(e);
                }
            }
        });
    }

    /**
     * Logs with the pack code, then reports onException and onFinish on the main thread, so
     * callers can update the UI directly.
     */
    private void fail(final Exception e) {
        UmsLog.e("打开业务包失败:" + pack.getCode(), e);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (netControlCallback != null) {
                    netControlCallback.onException(e);
                }
                finish();
            }
        });
    }

    private void finish() {
        if (callback != null) {
            callback.onFinish();
        }
    }

    /**
     * 参数含 #cpUser.token# 时先向服务器获取令牌
     */
    private void fillNOpen() {
        // Explicit json passed to the constructor wins; otherwise the pack's own parameters are
        // used.
        final String params = json != null ? json : pack.getParams();
        // Without the placeholder, or with no parameters at all, the pack opens at once and
        // onSuccess later gets a null response.
        if (params == null || !params.contains(CP_TOKEN)) {
            open(params, null);
            return;
        }
        RequestLauncher.getInstance().doPost(new NetWorkRequest<GetCpTokenAction.Response>(new GetCpTokenAction.Params(),
                new RequestTag(), new RequestListener<GetCpTokenAction.Response>() {
            @Override
            public void onSuccess(GetCpTokenAction.Response response) {
                // The token is inserted as text, so a null token becomes "null".
                open(params.replace(CP_TOKEN, String.valueOf(response.token)), response);
            }

            @Override
            public void onError(RequestError error) {
            }

            @Override
            public void onError(VolleyError error, RequestError requestError) {
                if (netControlCallback != null) {
                    // Timeouts come first; an error that carries a server response code goes to
                    // onError; any other error goes to onNetError with the HTTP status, or 0 when
                    // there was no network response.
                    if (error instanceof TimeoutError) {
                        netControlCallback.onTimeout();
                    } else if (error.respCode != null) {
                        netControlCallback.onError(error.respCode, error.errMsg, error.getBaseResponse());
                    } else {
                        netControlCallback.onNetError(String.valueOf(requestError.getErrorCode()), requestError.getErrorMsg(),
                                error.getNetworkResponse() != null ? error.getNetworkResponse().statusCode : 0);
                    }
                }
                // The toast and onFinish happen whether or not a netControlCallback was given, and
                // the pack is not opened.
                ToastUtils.show(context, requestError.getErrorMsg());
                finish();
            }
        }));
    }

    private void open(String params, BaseResponse response) {
        try {
            // User placeholders are replaced before parsing, so they may sit anywhere in the JSON
            // text.
            params = fillUser(params);
            // Null or empty parameters give empty options, so url is null and every flag takes its
            // default.
            JSONObject options = TextUtils.isEmpty(params) ? new JSONObject() : JSON.parseObject(params);
            String url = options.getString("url");
            OpenDelegateDefined.IProcessDelegate delegate = OpenDelegateManager.getProcessDelegate();
            if (pack.isHomeService()) {
                UmsEventBusUtils.post(new WeexPackPrepareOK(pack.getCode()));
            } else if (url != null && url.startsWith("ums://page/")) {
                openNativePage(delegate, url, options);
            } else if ("weex".equals(pack.getType()) || "weexremote".equals(pack.getType())) {
                Intent intent = new Intent(context, WeexActivity.class);
                intent.putExtra("code", pack.getCode());
                intent.putExtra("extraOptions", params);
                start(intent);
            } else {
                Intent intent = new Intent(context, delegate.getOpenDynamicBizActivityClazz());
                // The url option overrides the pack's open URL as the page address.
                intent.putExtra("to", url != null ? url : pack.getOpenUrl());
                // isNeedAuth defaults to true: {} gives true and {"isNeedAuth":false} gives false.
                // The other flags default to false and userLevel to 0, because fastjson returns
                // those for absent keys.
                intent.putExtra("isNeedAuth", !options.containsKey("isNeedAuth") || options.getBooleanValue("isNeedAuth"));
                intent.putExtra("is.need.head", options.getBooleanValue("isFullscreen"));
                intent.putExtra("is.need.foot", options.getBooleanValue("isShowBottomToolbar"));
                intent.putExtra("userLevel", options.getIntValue("userLevel"));
                start(intent);
            }
            // Reached after any branch, the home-service branch included; response is non-null
            // only when a token was fetched.
            if (netControlCallback != null) {
                netControlCallback.onSuccess(response);
            }
        } catch (Exception e) {
            UmsLog.e("打开业务包失败:" + pack.getCode(), e);
            if (netControlCallback != null) {
                netControlCallback.onException(e);
            }
        }
        // onFinish runs after both success and failure, so the caller can close its loading state
        // either way.
        finish();
    }

    /**
     * ums://page/路由名：按宿主的路由表打开原生页面，由宿主检查用户等级
     */
    private void openNativePage(OpenDelegateDefined.IProcessDelegate delegate, String url, JSONObject options) {
        String route = Uri.parse(url).getPathSegments().get(0);
        Class<? extends Activity> clazz = delegate.getDynamicOpenPageMap().get(route);
        if (clazz == null) {
            throw new IllegalArgumentException("未知的原生页面:" + route);
        }
        Intent intent = new Intent(context, clazz);
        // Copies each top-level option that is neither null nor a nested object as a string extra,
        // so {"id":5} becomes the extra "id" = "5", and arrays become their JSON text.
        for (Map.Entry<String, Object> entry : options.entrySet()) {
            if (entry.getValue() != null && !(entry.getValue() instanceof Map)) {
                intent.putExtra(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // Written after the loop, so it replaces any string "userLevel" extra with an int.
        intent.putExtra("userLevel", options.getIntValue("userLevel"));
        // The context must be an Activity here; otherwise the cast throws and open reports the
        // exception.
        delegate.getDynamicUmsNet().openNativeActivity((Activity) context, intent);
    }

    private String fillUser(String params) {
        // Assumes a delegate has been set; before initApp this throws NullPointerException, which
        // open catches.
        OpenDelegateDefined.User user = OpenDelegateManager.getProcessDelegate().getUser();
        if (params == null || user == null) {
            return params;
        }
        return params.replace("#umsUser.mobile#", String.valueOf(user.mobile))
                .replace("#umsUser.name#", String.valueOf(user.name))
                .replace("#umsUser.userSysId#", String.valueOf(user.userSysId));
    }

    private void start(Intent intent) {
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 打开流程结束（成功或失败）
     */
    public interface BizCommonCallback {
        /**
         * Called on the main thread at the end of each open attempt, whether it succeeded or
         * failed.
         */
        void onFinish();
    }

    /**
     * 获取令牌等网络请求的结果
     */
    public interface BizOpenNetControlCallback {
        /**
         * Called when the token request fails with a server response code, together with the
         * server's message and response.
         */
        void onError(String errCode, String errMsg, BaseResponse baseResponse);

        /**
         * Called when preparing fails fatally or when open throws.
         */
        void onException(Exception e);

        /**
         * Called for token-request failures without a server code; httpStatus is 0 when there was
         * no network response.
         */
        void onNetError(String errCode, String errMsg, int httpStatus);

        /**
         * Called after a successful open, with the token response, or null when no token was
         * needed.
         */
        void onSuccess(BaseResponse baseResponse);

        /**
         * Called when the token request times out.
         */
        void onTimeout();
    }
}
