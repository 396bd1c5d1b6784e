/*
 * Sets up the SDK in one call: it stores the environment, the host's dialog and the process
 * delegate in their static holders, opens the history preferences, starts the executor, and then
 * starts Weex. Weex is initialized with the image, JS exception and WebSocket adapters before any
 * module is registered. Several built-in Weex module names are re-registered with this SDK's
 * classes, and the "ums" extension modules and one QR code component are added. initApp must run
 * before the managers are used, because their getters return null or throw until it has stored
 * their state.
 */
package com.talnedor.opensdk.manager;

import android.app.Application;
import android.content.Context;

import com.talnedor.opensdk.activity.view.IDialog;
import com.talnedor.opensdk.cons.OpenEnvironment;
import com.talnedor.opensdk.util.UmsLog;
import com.talnedor.opensdk.weex.ExecutorManager;
import com.talnedor.opensdk.weex.adapter.DefaultWebSocketAdapterFactory;
import com.talnedor.opensdk.weex.adapter.ImageAdapter;
import com.talnedor.opensdk.weex.adapter.JSExceptionAdapter;
import com.talnedor.opensdk.weex.component.UmsXmQrcodeImageView;
import com.talnedor.opensdk.weex.module.UmsAnimationModule;
import com.talnedor.opensdk.weex.module.UmsBatteryModule;
import com.talnedor.opensdk.weex.module.UmsBizManageModule;
import com.talnedor.opensdk.weex.module.UmsCCBModule;
import com.talnedor.opensdk.weex.module.UmsCameraModule;
import com.talnedor.opensdk.weex.module.UmsClipboardModule;
import com.talnedor.opensdk.weex.module.UmsCompassModule;
import com.talnedor.opensdk.weex.module.UmsDebugModule;
import com.talnedor.opensdk.weex.module.UmsMediaModule;
import com.talnedor.opensdk.weex.module.UmsMetaModule;
import com.talnedor.opensdk.weex.module.UmsModalUIModule;
import com.talnedor.opensdk.weex.module.UmsNavigatorModule;
import com.talnedor.opensdk.weex.module.UmsPageManageModule;
import com.talnedor.opensdk.weex.module.UmsPickersModule;
import com.talnedor.opensdk.weex.module.UmsScreenModule;
import com.talnedor.opensdk.weex.module.UmsShortcutModule;
import com.talnedor.opensdk.weex.module.UmsSm2Module;
import com.talnedor.opensdk.weex.module.UmsStorageModule;
import com.talnedor.opensdk.weex.module.UmsTimerModule;
import com.talnedor.opensdk.weex.module.UmsVibrationModule;
import com.talnedor.opensdk.weex.module.UmsVolumeModule;
import com.talnedor.opensdk.weex.module.UmsWebSocketModule;
import com.talnedor.opensdk.weex.module.UmsWebViewModule;
import com.talnedor.opensdk.weex.module.UmsWeexEventModule;
import com.talnedor.opensdk.weex.module.UmsXmsmkModule;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

/**
 * 开放平台初始化入口
 */
public class MyOpenManagerLoader {

    /**
     * 保存运行环境、弹窗与宿主代理，启动线程池，并向Weex注册适配器、模块与组件
     *
     * @param envName 环境名称，附在User-Agent中
     */
    public static void initApp(Context context, OpenEnvironment env, boolean debug, String envName, IDialog dialog,
                               OpenDelegateDefined.IProcessDelegate processDelegate) {
        OpenEnvManager.init(context, env, debug, envName);
        OpenDialogManager.getInstance().setDialog(dialog);
        // OpenEnvManager.getUserAgent and BizCommonFun read this delegate later; before this call
        // they see null.
        OpenDelegateManager.setProcessDelegate(processDelegate);
        // The static accessors of OpenHistoryDataManager need this init, because their preferences
        // field stays null until it runs.
        OpenHistoryDataManager.getInstance().init(context);
        ExecutorManager.getInstance().init(context);
        // Weex needs an Application, so the application context is cast; this assumes the
        // context's application context is an Application.
        initWeex((Application) context.getApplicationContext());
    }

    private static void initWeex(Application application) {
        WXSDKEngine.initialize(application, new InitConfig.Builder()
                .setImgAdapter(new ImageAdapter())
                .setJSExceptionAdapter(new JSExceptionAdapter())
                .setWebSocketAdapterFactory(new DefaultWebSocketAdapterFactory())
                .build());
        // Every registration is in one try block, so the first WXException skips all registrations
        // after it. The error is only logged, and initApp still returns normally.
        try {
            // 覆盖Weex内置模块
            WXSDKEngine.registerModule("animation", UmsAnimationModule.class);
            WXSDKEngine.registerModule("clipboard", UmsClipboardModule.class);
            WXSDKEngine.registerModule("meta", UmsMetaModule.class);
            WXSDKEngine.registerModule("modal", UmsModalUIModule.class);
            WXSDKEngine.registerModule("navigator", UmsNavigatorModule.class);
            WXSDKEngine.registerModule("picker", UmsPickersModule.class);
            WXSDKEngine.registerModule("storage", UmsStorageModule.class);
            WXSDKEngine.registerModule("timer", UmsTimerModule.class);
            WXSDKEngine.registerModule("webSocket", UmsWebSocketModule.class);
            WXSDKEngine.registerModule("webview", UmsWebViewModule.class);
            // 开放平台扩展模块
            WXSDKEngine.registerModule("umsBattery", UmsBatteryModule.class);
            WXSDKEngine.registerModule("umsBizManage", UmsBizManageModule.class);
            WXSDKEngine.registerModule("umsCCB", UmsCCBModule.class);
            WXSDKEngine.registerModule("umsCamera", UmsCameraModule.class);
            WXSDKEngine.registerModule("umsCompass", UmsCompassModule.class);
            WXSDKEngine.registerModule("umsDebug", UmsDebugModule.class);
            WXSDKEngine.registerModule("umsMedia", UmsMediaModule.class);
            WXSDKEngine.registerModule("umsPageManage", UmsPageManageModule.class);
            WXSDKEngine.registerModule("umsScreen", UmsScreenModule.class);
            WXSDKEngine.registerModule("umsShortcut", UmsShortcutModule.class);
            WXSDKEngine.registerModule("umsSm2", UmsSm2Module.class);
            WXSDKEngine.registerModule("umsVibration", UmsVibrationModule.class);
            WXSDKEngine.registerModule("umsVolume", UmsVolumeModule.class);
            WXSDKEngine.registerModule("umsWeexEvent", UmsWeexEventModule.class);
            WXSDKEngine.registerModule("umsXmsmk", UmsXmsmkModule.class);
            // Registers a custom element that Weex templates can use under the tag ums-xm-qrcode.
            WXSDKEngine.registerComponent("ums-xm-qrcode", UmsXmQrcodeImageView.class);
        } catch (WXException e) {
            UmsLog.e("Weex注册失败", e);
        }
    }
}
