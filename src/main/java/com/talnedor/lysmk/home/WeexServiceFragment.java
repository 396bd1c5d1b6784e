package com.talnedor.lysmk.home;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.app.dynamic.NativePackLauncher;
import com.talnedor.lysmk.app.dynamic.PackParamUtils;
import com.talnedor.lysmk.function.fragment.BaseRequestFragment;
import com.talnedor.lysmk.model.PackItem;
import com.talnedor.lysmk.model.event.CountEvent;
import com.talnedor.lysmk.util.Logger;
import com.talnedor.opensdk.download.model.BizPack;
import com.talnedor.opensdk.download.process.DynamicResourceManager;
import com.talnedor.opensdk.event.model.DynamicResourceWorkspaceChangedEvent;
import com.talnedor.opensdk.event.model.WeexPackPrepareOK;
import com.talnedor.opensdk.util.UmsEventBusUtils;
import com.talnedor.opensdk.util.UmsStringUtils;
import com.talnedor.opensdk.weex.utils.Utils;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXLogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class WeexServiceFragment extends BaseRequestFragment implements IWXRenderListener {
    private WXSDKInstance weexInstance;
    private NativePackLauncher eventHandler;
    private boolean renderSuccess = false;
 final    String loginSuccessAction="WXLoginSuccess";
    private FrameLayout rootLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_blank;
    }

    @Override
    protected void initView(View rootView) {
        rootLayout = (FrameLayout) rootView.findViewById(R.id.fl_view);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        registerWeexAdapter();


        UmsEventBusUtils.register(this);
        eventHandler = new NativePackLauncher(getActivity(), WeexServiceFragment.class.getName());

        try {
            eventHandler.openBizByCodeAt("BIZ-LOCAL-XM-SERVICE-NEW", true);
        } catch (Exception e) {
            Logger.logStackTrace(e);
        }
    }

    private void loadWeexBundle() {


        try {

            BizPack bh = DynamicResourceManager.getInstance().getBiz("BIZ-LOCAL-XM-SERVICE-NEW");

            if (null != weexInstance) {
                weexInstance.onActivityDestroy();
            }
            if (null != rootLayout) {
                rootLayout.removeAllViews();
            }
            weexInstance = new WXSDKInstance(getContext());

            // 添加生命周期回调监听器
            weexInstance.registerRenderListener(this);

            // 准备加载页面的参数
            Map<String, Object> options = new HashMap<>();
            Map<String, String> pm = PackParamUtils.replaceParams(bh);
            if (pm != null) {
                options.putAll(pm);
            }


            if (android.text.TextUtils.equals("weexremote", bh.getType())) {

                String targetUrl = bh.getOpenUrl();
                weexInstance.renderByUrl(getActivity().getPackageName(), targetUrl, options, null, WXRenderStrategy.APPEND_ASYNC);
            } else {
                String path = bh.getResProcessPath() + "/";

                // 拿到原始代码文件
                String s = readFileAsString(path + "/index.weex.js", getContext());
                if (UmsStringUtils.isEmpty(s)) {
                    s = readFileAsString(DynamicResourceManager.getInstance().getBackspaceBiz("BIZ-LOCAL-XM-SERVICE-NEW").getResProcessPath() + "/index.weex.js", getContext());
                }

                options.put("bundleUrl", path);

                weexInstance.render(getActivity().getPackageName(), s, options, null, WXRenderStrategy.APPEND_ASYNC);
            }


        } catch (Exception e) {
            Logger.logStackTrace(e);
        }


    }

    public void scrollToIndex(int index) {
        Map<String, Object> options = new HashMap<>();
        options.put("index", index);
        weexInstance.fireGlobalEventCallback("scrollToIndex", options);
    }

    private static String readFileAsString(String filePath, Context ctx) {
        if (null == ctx || android.text.TextUtils.isEmpty(filePath)) {
            return null;
        }

        try {
            File file = new File(filePath);
            if (!file.exists()) {
                WXLogUtils.e("WXFileUtils loadFile: ", "weex file is not exists!");
                return null;
            }
            InputStream is = new FileInputStream(file);
            return readStreamAsString(is);
        } catch (Exception e) {
            Logger.logStackTrace(e);
        }
        return "";
    }

    private static String readStreamAsString(InputStream fis) {
        StringBuilder out = null;
        BufferedReader reader = null;

        try {
            int size = fis.available();
            out = new StringBuilder(size + 10);

            reader = new BufferedReader(new InputStreamReader(fis));
            char[] buffer = new char[4096];
            int l;

            while ((l = reader.read(buffer)) > 0) {
                out.append(buffer, 0, l);
            }

            return out.toString();
        } catch (IOException e) {
            Logger.logStackTrace(e);
            WXLogUtils.e("WXFileUtils loadFile: ", e.getMessage());
            WXLogUtils.e("", e.getMessage());
        } finally {
            Utils.CloseableUtil.close(fis);
            Utils.CloseableUtil.close(reader);
        }

        return "";
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        rootLayout.addView(view);
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {


    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

        renderSuccess = true;
    }

    @Override
    public void onException(WXSDKInstance instance, String errorCode, String message) {

    }

    public synchronized void onEventMainThread(WeexPackPrepareOK event) {

        if ("BIZ-LOCAL-XM-SERVICE-NEW".equalsIgnoreCase(event.getBizCode())) {
            loadWeexBundle();
        }
    }

    public void onEventMainThread(CountEvent event) {
        if (renderSuccess && event.count == -1) {
            weexInstance.fireGlobalEventCallback(loginSuccessAction, null);

        }
    }

    public void onEventMainThread(DynamicResourceWorkspaceChangedEvent event) {

        try {
            eventHandler.openBizByCodeAt("BIZ-LOCAL-XM-SERVICE-NEW", true);
        } catch (Exception e) {
            Logger.logStackTrace(e);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (null != weexInstance) {
            weexInstance.onCreateOptionsMenu(menu);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != weexInstance) {
            weexInstance.onActivityDestroy();
        }
        UmsEventBusUtils.unregister(this);
        if (null != eventHandler) {
            eventHandler.reset();
        }
    }

    public void onEventMainThread(PackItem packItem) {
        eventHandler.onCheckResult(packItem);
    }

    public void handleKeyEvent(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (renderSuccess) {
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != weexInstance) {
            weexInstance.onActivityPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (null != weexInstance) {

            weexInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != weexInstance) {
            weexInstance.onActivityResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (null != weexInstance) {
            weexInstance.onActivityStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != weexInstance) {
            weexInstance.onActivityStop();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != weexInstance) {
            weexInstance.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void registerWeexAdapter() {

        WXSDKEngine.setActivityNavBarSetter(new WeexNavigatorAdapter(this));

    }
}
