/*
 * Web view for dynamic business pages that links page script to native API processors. config
 * enables script and storage, registers this view as UmsApi and installs a client. On each load,
 * that client records whether the page shares the business address's origin, injects the CONF-API
 * script when the page finishes, and reports loading states to the hosting activity. loadUrl
 * prepares that script pack before loading the address. execute looks up a processor by type
 * number, runs it on the handler and keeps it for activity results, while callWeb sends replies on
 * the UI thread.
 */
package com.talnedor.opensdk.load.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talnedor.opensdk.activity.base.IDynamicBizActivity;
import com.talnedor.opensdk.cons.DynamicWebviewLoadingState;
import com.talnedor.opensdk.cons.OpenEventName;
import com.talnedor.opensdk.download.listener.ResourceManagerListener;
import com.talnedor.opensdk.download.listener.ResourceProcessListener;
import com.talnedor.opensdk.download.model.ConfApiPack;
import com.talnedor.opensdk.download.model.Resource;
import com.talnedor.opensdk.download.process.ResourceManager;
import com.talnedor.opensdk.event.model.HttpErrorEvent;
import com.talnedor.opensdk.event.model.PageReloadEvent;
import com.talnedor.opensdk.load.model.data.DynamicWebModel;
import com.talnedor.opensdk.load.model.url.RemoteWebUmsUrl;
import com.talnedor.opensdk.load.process.GetXmsmkTokenProcessor;
import com.talnedor.opensdk.load.process.IDynamicProcessor;
import com.talnedor.opensdk.load.process.MobShareProcessor;
import com.talnedor.opensdk.load.process.SystemRefreshWebViewProcessor;
import com.talnedor.opensdk.load.process.TaltaLioProcessor;
import com.talnedor.opensdk.load.process.UnifyPayProcessor;
import com.talnedor.opensdk.manager.OpenDelegateManager;
import com.talnedor.opensdk.util.UmsEventBusUtils;
import com.talnedor.opensdk.util.UmsLog;
import com.talnedor.opensdk.weex.ExecutorManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 动态业务页面的WebView。页面脚本（CONF-API包的 api.js，加载完成后注入）通过 UmsApi.execute(请求JSON)
 * 调用接口处理器，应答经 window.umsApiCallback(callbackId, 应答) 回传。
 */
@SuppressLint("ViewConstructor")
public abstract class AbsBizWebView extends WebView {
    /**
     * Built-in processors by type number; newProcessor checks the host's extension map first, so a
     * host entry with the same number replaces one of these.
     */
    private static final Map<Integer, Class<? extends IDynamicProcessor>> PROCESSORS = new HashMap<>();

    static {
        PROCESSORS.put(1007, GetXmsmkTokenProcessor.class);
        PROCESSORS.put(1008, MobShareProcessor.class);
        PROCESSORS.put(3102, UnifyPayProcessor.class);
        PROCESSORS.put(3103, TaltaLioProcessor.class);
        PROCESSORS.put(7008, SystemRefreshWebViewProcessor.class);
    }

    protected final Activity activity;
    private final Handler handler;
    private boolean needBackHome;
    /**
     * 当前页面是否与业务地址同源，仅同源页面可调用接口
     */
    private volatile boolean trustedPage = true;
    /**
     * 已执行的处理器，按类型编号保存，等待页面结果或页面销毁
     */
    private final Map<Integer, DynamicWebModel> models = new HashMap<>();
    /**
     * Holds one processor per type number; a new call of the same type replaces the earlier entry
     * in both maps.
     */
    private final Map<Integer, IDynamicProcessor> processors = new HashMap<>();

    protected AbsBizWebView(Activity activity, Handler handler) {
        super(activity);
        this.activity = activity;
        this.handler = handler;
    }

    public abstract RemoteWebUmsUrl getTo();

    private IDynamicBizActivity bizActivity() {
        // Throws ClassCastException unless the hosting activity implements IDynamicBizActivity.
        return (IDynamicBizActivity) activity;
    }

    /**
     * 设置页面、接口对象与加载状态回调，按启动参数显示标题栏与底部工具栏
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void config() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // Exposes the JavascriptInterface methods of this view, here execute, to page script under
        // the name UmsApi.
        addJavascriptInterface(this, "UmsApi");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Reset at each page start against getTo's address; after navigation to another
                // origin, execute calls are ignored until a same-origin page starts.
                trustedPage = sameOrigin(url, getTo().getUrl());
                bizActivity().changedViewByLoadingState(DynamicWebviewLoadingState.WEBVIEW_LOADING_PAGE_STARTED);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ConfApiPack api = (ConfApiPack) ResourceManager.getInstance().getConfPack(null, ConfApiPack.class, "CONF-API");
                // Injected on every finished load, back navigation included, but only when the
                // pack has script content.
                if (api != null && api.getApiJsStr().length() > 0) {
                    evaluateJavascript(api.getApiJsStr(), null);
                }
                bizActivity().changedViewByLoadingState(DynamicWebviewLoadingState.WEBVIEW_LOADING_PAGE_FINISHED);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Subresource failures are ignored; only a main-document failure changes the
                // loading state.
                if (request.isForMainFrame()) {
                    bizActivity().changedViewByLoadingState(DynamicWebviewLoadingState.WEBVIEW_LOADING_RECEIVED_ERROR);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                if (request.isForMainFrame()) {
                    // Only main-frame HTTP errors are posted, with the code as a string; for
                    // example, 404 becomes "404".
                    UmsEventBusUtils.post(new HttpErrorEvent(String.valueOf(errorResponse.getStatusCode())));
                }
            }
        });
        Intent intent = activity.getIntent();
        // Both bars stay hidden when the intent lacks these extras, and the third argument is
        // always false here.
        bizActivity().initView(intent.getBooleanExtra("is.need.head", false), intent.getBooleanExtra("is.need.foot", false), false);
    }

    /**
     * 先准备接口脚本包（CONF-API），再加载页面
     */
    public void loadUrl(final ResourceProcessListener listener) {
        // Without a CONF-API pack the page loads at once, and no script is injected later.
        final ConfApiPack api = (ConfApiPack) ResourceManager.getInstance().getConfPack(null, ConfApiPack.class, "CONF-API");
        if (api == null) {
            listener.onUpdated();
            loadUrl(getTo().getUrl());
            return;
        }
        // Preparation runs off the UI thread, and its callbacks are posted back, because WebView
        // methods such as loadUrl must run on the UI thread.
        ExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    api.prepare(new ResourceManagerListener() {
                        @Override
                        public void onUpdated(Resource res) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    // The listener hears of success before the load starts.
                                    listener.onUpdated();
                                    loadUrl(getTo().getUrl());
                                }
                            });
                        }

                        @Override
                        public void onError(Resource res, boolean fatal, String msg, Exception e) {
                            reportError(listener, msg, e);
                        }

                        @Override
                        public void onProgress(Resource res, String bizTitle, int percent) {
                        }
                    }, false);
                } catch (Exception e) {
                    // An exception thrown by prepare itself takes the same path as a reported
                    // error.
                    reportError(listener, "接口脚本准备失败", e);
                }
            }
        });
    }

    private void reportError(final ResourceProcessListener listener, final String msg, final Exception e) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onError(msg, e);
            }
        });
    }

    /**
     * 有历史时后退，否则（或要求回到首页时）关闭页面
     */
    public void back() {
        // needBackHome makes back close the activity even when there is history to go back to.
        if (!needBackHome && canGoBack()) {
            goBack();
        } else {
            activity.finish();
        }
    }

    public void setNeedBackHome(boolean needBackHome) {
        this.needBackHome = needBackHome;
    }

    public void registerEvent() {
        // Resumes the handler when it is a PauseHandler, then posts the resume event.
        if (handler instanceof PauseHandler) {
            ((PauseHandler) handler).resume();
        }
        UmsEventBusUtils.post(new PageReloadEvent(OpenEventName.RESUME.toString()));
    }

    public void unRegisterEvent() {
        // Mirror of registerEvent: pauses the handler first, then posts the pause event.
        if (handler instanceof PauseHandler) {
            ((PauseHandler) handler).pause();
        }
        UmsEventBusUtils.post(new PageReloadEvent(OpenEventName.PAUSE.toString()));
    }

    /**
     * 页面接口入口：{"type":编号,"callbackId":..,"data":{..}}
     */
    @JavascriptInterface
    public void execute(String request) {
        // Runs on the script bridge thread, not the UI thread; a call from a page outside the
        // business origin gets no reply at all.
        if (!trustedPage) {
            return;
        }
        final JSONObject requestObj = JSON.parseObject(request);
        final DynamicWebModel model = new DynamicWebModel(activity, handler, this, requestObj);
        // getIntValue gives 0 for a missing type, a number that has no built-in processor.
        final int type = requestObj.getIntValue("type");
        final IDynamicProcessor processor = newProcessor(type);
        if (processor == null) {
            // An unsupported type is answered here with the same shape that createErrorResponse
            // builds in AbsStdDynamicProcessor.
            JSONObject response = new JSONObject();
            response.put("resultType", "error");
            response.put("errCode", "-1");
            response.put("errInfo", "不支持的接口:" + type);
            callWeb(model.getCallbackId(), response);
            return;
        }
        // The maps are written only by tasks on the handler, and the processor runs there as well.
        handler.post(new Runnable() {
            @Override
            public void run() {
                models.put(type, model);
                processors.put(type, processor);
                processor.process(model);
            }
        });
    }

    private static boolean sameOrigin(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        Uri x = Uri.parse(a);
        Uri y = Uri.parse(b);
        if (x.getScheme() == null || !x.getScheme().equalsIgnoreCase(y.getScheme())) {
            return false;
        }
        boolean sameHost = x.getHost() == null ? y.getHost() == null : x.getHost().equalsIgnoreCase(y.getHost());
        return sameHost && x.getPort() == y.getPort();
    }

    private IDynamicProcessor newProcessor(int type) {
        Map<String, Class<? extends IDynamicProcessor>> ext = OpenDelegateManager.getProcessDelegate().getExtDynamicProcessorMap();
        // Keys in the host map are type numbers as strings, for example "3102"; a matching key
        // takes priority over PROCESSORS.
        Class<? extends IDynamicProcessor> clazz = ext != null && ext.containsKey(String.valueOf(type))
                ? ext.get(String.valueOf(type)) : PROCESSORS.get(type);
        try {
            // Creates a new instance for every call through the no-argument constructor; if that
            // fails, the error is logged and the type is treated as unsupported.
            return clazz == null ? null : clazz.newInstance();
        } catch (Exception e) {
            UmsLog.e("接口处理器创建失败:" + type, e);
            return null;
        }
    }

    /**
     * 把应答回传页面
     */
    public void callWeb(final String callbackId, final JSONObject response) {
        post(new Runnable() {
            @Override
            public void run() {
                // Both arguments are serialised as JSON, so the id is quoted and escaped, as in
                // window.umsApiCallback("cb1",{...}); the guard skips the call when the page
                // defines no callback.
                evaluateJavascript("window.umsApiCallback && window.umsApiCallback(" + JSON.toJSONString(callbackId) + ","
                        + JSON.toJSONString(response) + ")", null);
            }
        });
    }

    /**
     * 页面结果按请求码（处理器类型编号）交给对应的处理器
     */
    public void processActivityResult(int requestCode, int resultCode, Intent data) throws Exception {
        // Request codes equal processor type numbers, so only results for a kept processor are
        // passed on, together with the model of its last call.
        IDynamicProcessor processor = processors.get(requestCode);
        if (processor != null) {
            processor.onCallback(models.get(requestCode), resultCode, data);
        }
    }

    public void handleDestroy() {
        // Every processor gets onDestory even when an earlier one throws; both maps are emptied
        // afterwards.
        for (IDynamicProcessor processor : processors.values()) {
            try {
                processor.onDestory(activity);
            } catch (Exception e) {
                UmsLog.e("", e);
            }
        }
        processors.clear();
        models.clear();
    }

    /**
     * 输入密码弹窗的结果回调
     */
    public interface DialogCallback {
    }

    /**
     * 选择弹窗把所选序号回传页面
     */
    public interface CallWeb {
        void onCallWeb(int index);
    }
}
