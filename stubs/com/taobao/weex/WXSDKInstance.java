// Stand-in for the Weex SDK (engine and renderer; no registry serves it).
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.SimpleJSCallback;
import com.taobao.weex.common.WXJSExceptionInfo;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXRenderStrategy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Weex SDK (not served). There is no JS engine: rendering shows an empty root view and
 * reports success to the render listener; a template that is empty is reported as an exception. Module
 * methods are reached through callModuleMethod, as the JS bridge calls them; what would go back to JS
 * (callbacks) is kept on the instance; global events go nowhere.
 */
public class WXSDKInstance {
    private static int sInstanceCount;

    private final Context mContext;
    private final String mInstanceId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, WXModule> mModules = new HashMap<>();
    private final Map<String, Object> mJsCallbacks = new LinkedHashMap<>();
    private IWXRenderListener mRenderListener;
    private View mRootView;
    private String mBundleUrl;
    private boolean mDestroyed;

    public WXSDKInstance(Context context) {
        mContext = context;
        synchronized (WXSDKInstance.class) {
            mInstanceId = String.valueOf(++sInstanceCount);
        }
    }

    public Context getContext() {
        return mContext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    /**
     * The jsonInitData and flag arguments are ignored in this stub, whereas the Weex SDK hands the
     * init data to the page's JS and renders by the given strategy.
     */
    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        mBundleUrl = options != null && options.get("bundleUrl") != null ? String.valueOf(options.get("bundleUrl")) : pageName;
        renderPage(template);
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        mBundleUrl = url;
        renderPage(url);
    }

    private void renderPage(final String source) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed || mRenderListener == null) {
                    return;
                }
                if (TextUtils.isEmpty(source)) {
                    reportJSException("wx_create_instance_error", "createInstance", "template is empty");
                    mRenderListener.onException(WXSDKInstance.this, "wx_create_instance_error", "template is empty");
                    return;
                }
                mRootView = new FrameLayout(mContext);
                mRenderListener.onViewCreated(WXSDKInstance.this, mRootView);
                mRenderListener.onRenderSuccess(WXSDKInstance.this, mRootView.getWidth(), mRootView.getHeight());
            }
        });
    }

    private void reportJSException(String errCode, String function, String exception) {
        if (WXSDKEngine.getConfig().getJSExceptionAdapter() != null) {
            WXSDKEngine.getConfig().getJSExceptionAdapter().onJSException(
                    new WXJSExceptionInfo(mInstanceId, mBundleUrl, errCode, function, exception));
        }
    }

    /**
     * Calls a registered module's @JSMethod as the bridge does: the module object is made once per
     * instance, the method is chosen by name and argument count, and arguments are converted to the
     * parameter types. A JS function id becomes a callback whose result is kept on this instance.
     */
    public Object callModuleMethod(String moduleName, String methodName, Object... args) {
        WXModule module = getModule(moduleName);
        if (module == null) {
            reportJSException("wx_module_not_found", moduleName + "." + methodName, "module not registered");
            return null;
        }
        for (Method method : module.getClass().getMethods()) {
            if (!method.isAnnotationPresent(JSMethod.class) || !method.getName().equals(methodName)
                    || method.getParameterTypes().length != args.length) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Type[] genericTypes = method.getGenericParameterTypes();
            Object[] params = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                if (JSCallback.class.isAssignableFrom(types[i])) {
                    params[i] = args[i] == null || args[i] instanceof JSCallback ? args[i] : new SimpleJSCallback(this, String.valueOf(args[i]));
                } else {
                    params[i] = TypeUtils.cast(args[i], genericTypes[i], ParserConfig.getGlobalInstance());
                }
            }
            try {
                return method.invoke(module, params);
            } catch (InvocationTargetException e) {
                reportJSException("wx_invoke_module_error", moduleName + "." + methodName, String.valueOf(e.getCause()));
                return null;
            } catch (IllegalAccessException e) {
                reportJSException("wx_invoke_module_error", moduleName + "." + methodName, e.toString());
                return null;
            }
        }
        reportJSException("wx_method_not_found", moduleName + "." + methodName, "no such JS method");
        return null;
    }

    private WXModule getModule(String moduleName) {
        WXModule module = mModules.get(moduleName);
        Class<? extends WXModule> clazz = WXSDKEngine.getModuleClass(moduleName);
        if (module == null && clazz != null) {
            try {
                module = clazz.newInstance();
            } catch (Exception e) {
                return null;
            }
            module.mWXSDKInstance = this;
            mModules.put(moduleName, module);
        }
        return module;
    }

    /**
     * The JS side of the stand-in: results handed to a JS function, by its id.
     */
    public synchronized void callbackJavascript(String callbackId, Object data) {
        mJsCallbacks.put(callbackId, data);
    }

    public synchronized Object getJsCallbackResult(String callbackId) {
        return mJsCallbacks.get(callbackId);
    }

    public synchronized boolean hasJsCallback(String callbackId) {
        return mJsCallbacks.containsKey(callbackId);
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
    }

    public int getWeexWidth() {
        if (mRootView != null && mRootView.getWidth() > 0) {
            return mRootView.getWidth();
        }
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    public void onCreateOptionsMenu(Menu menu) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WXModule module : new ArrayList<>(mModules.values())) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (WXModule module : new ArrayList<>(mModules.values())) {
            module.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * This stub always answers false, so the activity handles the back press itself; in the Weex
     * SDK the page can take it.
     */
    public boolean onActivityBack() {
        return false;
    }

    /**
     * Start, resume, pause and stop do nothing in this stub, while the Weex SDK passes them on to
     * the instance's modules and components; here only activity results, permission answers and
     * destroy reach modules.
     */
    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        mDestroyed = true;
        for (WXModule module : new ArrayList<>(mModules.values())) {
            module.onActivityDestroy();
        }
        mModules.clear();
    }
}
