/*
 * Loads and renders the Weex page of a business pack. renderUrl shows loading and merges pack
 * parameters and extra options into the render options. It then either renders a remote bundle by
 * URL, or reads a local script under the pack's resource path; an empty script triggers pack
 * preparation on the ExecutorManager pool and a render once it updates. Failures toast and finish
 * the host, so the context must be an Activity. setActivityNavBarSetter turns Weex navigator
 * pushes into launches of a given activity class for the same code.
 */
package com.talnedor.opensdk.weex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.talnedor.lysmk.app.dynamic.PackParamUtils;
import com.talnedor.lysmk.util.JsonUtils2;
import com.talnedor.opensdk.download.listener.ResourceManagerListener;
import com.talnedor.opensdk.download.model.BizPack;
import com.talnedor.opensdk.download.model.Resource;
import com.talnedor.opensdk.download.process.DynamicResourceManager;
import com.talnedor.opensdk.manager.OpenDialogManager;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXFileUtils;

import lib.common.lang.text.StringSplitUtils;

import java.util.HashMap;
import java.util.Map;

public class WeexBizPackManager {
    /**
     * The entry script name used when there is neither a caller url nor a weexFilePath option.
     */
    public static final String FILENAME = "/index.weex" + ".js";
    /**
     * The option key, from pack params or extras, naming the entry script relative to the pack's
     * resource path.
     */
    public static final String WEEX_FILE_PATH_KEY = "weexFilePath";
    public static final String WEEX_URL = "WEEX_URL";
    /**
     * The global event fired at the page when the host's back key is pressed after rendering.
     */
    public static final String WEEX_BACK_EVENT = "androidback";

    /**
     * @param url weex侧的url
     */
    public static void renderUrl(final Context context, final WXSDKInstance wxSdkInstance, final String code, String url, IWXRenderListener listener, String extraOptions) {
        // Any exception thrown before a render call returns, including from the pack lookup, shows
        // a toast and finishes the host activity.
        try {
            OpenDialogManager.getInstance().showLoading(context);
            // Registered before any render starts so that onViewCreated, onRenderSuccess and
            // onException reach the listener.
            wxSdkInstance.registerRenderListener(listener);

            // 获取资源包
            final BizPack pack = DynamicResourceManager.getInstance().getBiz(code);
            // The merge order sets precedence. Pack params go in first, extras then overwrite keys
            // of the same name, and bundleUrl is set last.
            Map options = new HashMap();

            {
                Map<String, String> params = PackParamUtils.replaceParams(pack);
                if (params != null) {
                    options.putAll(params);
                }
            }

            // 动态添加扩展字段
            Map extras = pack.getExtraOptions();
            // A non-empty extraOptions string replaces the pack's stored extras outright instead
            // of merging with them.
            if (!TextUtils.isEmpty(extraOptions)) {
                extras = JsonUtils2.parseJsonMap(extraOptions);
            }
            // Stored extras are cleared after one use, even when the caller's string replaced
            // them, so a later render of the same pack does not reapply them.
            if (extras != null) {
                options.putAll(extras);
                // 取出即使用完毕
                pack.setExtraOptions(null);
            }

            // Remote packs skip file loading. A non-empty caller url wins over the pack's open
            // URL, and rendering happens by URL.
            if (TextUtils.equals("weexremote", pack.getType())) {
                String bundleUrl = pack.getOpenUrl();
                if (!TextUtils.isEmpty(url)) {
                    // 存在weex url则使用weex侧的
                    bundleUrl = url;
                }
                wxSdkInstance.renderByUrl(context.getPackageName(), bundleUrl, options, null, WXRenderStrategy.APPEND_ASYNC);
                return;
            }

            // 组装根路径
            final String resPath = pack.getResProcessPath() + "/";
            // 设置weex路径
            if (TextUtils.isEmpty(url)) {
                // With no caller url, the entry is resPath plus the weexFilePath option if
                // present, otherwise resPath plus FILENAME. For example, a resource path of
                // /data/p and an option of page/a.js give /data/p/page/a.js. A caller url is used
                // unchanged.
                if (options.containsKey(WEEX_FILE_PATH_KEY)) {
                    url = resPath + options.get(WEEX_FILE_PATH_KEY);
                } else {
                    url = resPath + FILENAME;
                }
            }

            options.put("bundleUrl", url);

            // bundleUrl keeps the whole url, while urlSplit[0], the url split on '?', is the path
            // that gets read.
            final String[] urlSplit = StringSplitUtils.split(url, '?');
            // 如果存在资源包, 则使用, 否则调用默认资源处理
            final String script = WXFileUtils.loadFileOrAsset(urlSplit[0], context);
            // An empty or null script is treated as the pack's files not being present. Resources
            // are then prepared before rendering.
            if (TextUtils.isEmpty(script)) {
                // Preparation runs on the shared pool rather than the caller's thread. Callbacks
                // may therefore arrive off the UI thread, which is why showOpenError posts to it.
                ExecutorManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // 更新资源
                            pack.prepare(new ResourceManagerListener() {
                                @Override
                                public void onUpdated(Resource res) {
                                    // Reads the same path again after the update. options and
                                    // urlSplit are captured from the enclosing call.
                                    String localScript = WXFileUtils.loadFileOrAsset(urlSplit[0], context);
                                    wxSdkInstance.render(context.getPackageName(), localScript, options, null, WXRenderStrategy.APPEND_ASYNC);
                                }

                                @Override
                                public void onError(Resource res, boolean fatal, String msg, Exception e) {
                                    // Only fatal errors end the page; non-fatal ones are ignored
                                    // here.
                                    if (fatal) {
                                        showOpenError(context);
                                    }
                                }

                                @Override
                                public void onProgress(Resource res, String bizTitle, int percent) {

                                }
                            }, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Exceptions thrown synchronously by prepare end the page just like a
                            // fatal error does.
                            showOpenError(context);
                        }


                    }
                });
            } else {
                wxSdkInstance.render(context.getPackageName(), script, options, null, WXRenderStrategy.APPEND_ASYNC);
            }
        } catch (Exception e) {
            Toast.makeText(context, "页面打开错误，请重试！", Toast.LENGTH_SHORT).show();
            ((Activity) context).finish();

        }
    }

    /**
     * Posts to the UI thread, so it can be called from workers. It hides loading, shows the toast
     * and finishes the activity, and the cast requires an Activity context.
     */
    private static void showOpenError(final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OpenDialogManager.getInstance().hideLoading(context);
                Toast.makeText(context, "页面打开错误，请重试！", Toast.LENGTH_SHORT).show();
                ((Activity) context).finish();
            }
        });
    }

    public static void setActivityNavBarSetter(final Context context, final Class clazz, final String code) {
        // Replaces the engine-wide setter, so the most recent caller's context, class and code
        // handle every later push. Every operation except push returns false to report it as not
        // handled.
        WXSDKEngine.setActivityNavBarSetter(new IActivityNavBarSetter() {
            @Override
            public boolean push(String jsonParam) {
                // A missing url field gives a null WEEX_URL. renderUrl then treats the url as
                // empty and falls back to the pack's default entry.
                String url = JSON.parseObject(jsonParam, new TypeReference<Map<String, String>>() {
                }).get("url");
                Intent intent = new Intent(context, clazz);
                intent.putExtra("code", code);
                intent.putExtra("WEEX_URL", url);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean pop(String s) {
                return false;
            }

            @Override
            public boolean setNavBarRightItem(String s) {
                return false;
            }

            @Override
            public boolean clearNavBarRightItem(String s) {
                return false;
            }

            @Override
            public boolean setNavBarLeftItem(String s) {
                return false;
            }

            @Override
            public boolean clearNavBarLeftItem(String s) {
                return false;
            }

            @Override
            public boolean setNavBarMoreItem(String s) {
                return false;
            }

            @Override
            public boolean clearNavBarMoreItem(String s) {
                return false;
            }

            @Override
            public boolean setNavBarTitle(String s) {
                return false;
            }
        });
    }

}
