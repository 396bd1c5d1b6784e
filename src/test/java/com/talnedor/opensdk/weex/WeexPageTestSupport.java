package com.talnedor.opensdk.weex;

import android.content.Intent;

import com.talnedor.opensdk.OpenTestSupport;
import com.taobao.weex.WXSDKInstance;

import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A Weex page of the prepared business pack, started as BizCommonFun starts it, and the bridge of its
 * instance: module calls go through WXSDKInstance.callModuleMethod as the JS bridge makes them.
 */
public final class WeexPageTestSupport {
    public final ActivityController<WeexActivity> page;
    public final WXSDKInstance instance;

    private WeexPageTestSupport(ActivityController<WeexActivity> page) throws Exception {
        this.page = page;
        java.lang.reflect.Field field = WeexActivity.class.getDeclaredField("mWXSDKInstance");
        field.setAccessible(true);
        this.instance = (WXSDKInstance) field.get(page.get());
    }

    public static WeexPageTestSupport open() throws Exception {
        OpenTestSupport.packsPrepared();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeexActivity.class)
                .putExtra("code", OpenTestSupport.WEEX_CODE)
                .putExtra("extraOptions", "{\"userLevel\":\"0\"}");
        return new WeexPageTestSupport(Robolectric.buildActivity(WeexActivity.class, intent).setup());
    }

    public Object call(String module, String method, Object... args) {
        return instance.callModuleMethod(module, method, args);
    }

    /** What the page's JS function of the given id received. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> result(String callbackId) {
        return (Map<String, Object>) instance.getJsCallbackResult(callbackId);
    }

    public void close() {
        page.pause().stop().destroy();
    }
}
