/*
 * Opens dynamic pack components on behalf of one page, named by pageTag. openPack and
 * openPackWithHome record the pack, set its home flag and pass it to PackAuthChecker.
 * onCheckResult accepts a PackItem and continues into handlePack only for this page and packCode
 * "not_check". handlePack either redirects to another pack named in the params or builds JSON
 * params and starts the SDK open through BizCommonFun. The loading flag blocks a second direct
 * open until NetControlCallback, ResetFlagRunnable, a failed prepare or reset clears it.
 */
package com.talnedor.lysmk.app.dynamic;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talnedor.lysmk.model.PackItem;
import com.talnedor.lysmk.util.DialogUtils;
import com.talnedor.lysmk.util.Logger;
import com.talnedor.opensdk.download.model.BasePack;
import com.talnedor.opensdk.download.model.BizPack;
import com.talnedor.opensdk.download.process.DynamicResourceManager;
import com.talnedor.opensdk.util.BizCommonFun;

import java.lang.ref.SoftReference;
import java.util.Map;

/**
 * 负责原生组件
 */
public class NativePackLauncher {

    /**
     * Package-visible so that NetControlCallback can use it for its toast. reset() sets it to
     * null.
     */
    Activity activity;
    /**
     * Read by openPackWithHome; if the reference is null there, it is rebuilt from activity.
     */
    private SoftReference<Activity> activityRef;
    private BizCommonFun commonFun;
    private String pageTag;
    private BasePack pendingPack;
    /**
     * Set only inside the synchronized block of handlePack. It is cleared by the SDK callbacks, by
     * a failed prepareCommonFun and by reset.
     */
    boolean loading;

    public NativePackLauncher(Activity activity, String pageTag) {
        this.activity = activity;
        this.activityRef = new SoftReference<>(activity);
        this.pageTag = pageTag;
        this.loading = false;
    }

    /**
     * 处理组件跳转
     *
     * @param pack Pack
     */
    public void handlePack(final BasePack pack) {
        Map<String, Object> paramMap = JSON.parseObject(pack.getParams(), Map.class);
        String url = (String) paramMap.get("url");
        if (url != null && url.startsWith("ums://page/") && url.contains("native_open_pack")) {
            // 按 bizPack 中的 bizCode 与 options 打开对应组件
            Map<String, Object> bizPackMap = (Map<String, Object>) paramMap.get("bizPack");
            String bizCode = (String) bizPackMap.get("bizCode");
            Map<String, String> options = (Map<String, String>) bizPackMap.get("options");
            // If the biz lookup or the open throws, the error is only logged. This redirect path
            // never reads or sets the loading flag.
            try {
                BasePack basePack = DynamicResourceManager.getInstance().getBiz(bizCode);
                basePack.setExtraOptions(options);
                openPack(basePack);
            } catch (Exception ex) {
                Logger.logStackTrace(ex);
            }
            return;
        } else {
            // Checking and setting the flag under the lock means that of two overlapping calls
            // only one starts an open; the other returns silently.
            synchronized (this) {
                if (loading) {
                    return;
                }
                loading = true;
            }
            // The pack params are turned into JSON with known keys replaced by expressions; see
            // PackParamUtils.
            String json = PackParamUtils.toJsonParams(pack);
            prepareCommonFun(pack, json);
        }
    }

    /**
     * 根据业务编码打开组件
     *
     * @param publicParams 业务编码
     */
    public void openBizByCode(String publicParams) throws Exception {
        // An exception from getBiz is passed to the caller. The pack is always opened as non-home.
        BasePack pack = DynamicResourceManager.getInstance().getBiz(publicParams);
        openPackWithHome(pack, false);
    }

    public void openBizByCodeAt(String publicParams, boolean home) throws Exception {
        BasePack pack = DynamicResourceManager.getInstance().getBiz(publicParams);
        openPackWithHome(pack, home);
    }

    /**
     * 打开组件
     *
     * @param pack 组件包
     */
    public void openPack(BasePack pack) {
        openPackWithHome(pack, false);
    }

    /**
     * A null pack is ignored. Otherwise the home flag is stored on the pack before the auth check
     * runs.
     */
    public void openPackWithHome(BasePack pack, boolean home) {
        if (pack == null) {
            return;
        }
        pendingPack = pack;
        pendingPack.setHomeService(home);
        Activity target;
        if (activityRef != null) {
            target = activityRef.get();
        } else {
            activityRef = new SoftReference<Activity>(activity);
            target = activityRef.get();
        }
        PackAuthChecker.checkPack(target, pack, pageTag);
    }

    /**
     * 权限校验
     *
     * @param dataSource 权限校验结果
     */
    public void onCheckResult(PackItem dataSource) {
        if (dataSource == null) {
            return;
        }
        // Results for another page's tag are dropped. Only packCode "not_check" goes on to
        // handlePack; any other code does nothing.
        if (!TextUtils.equals(pageTag, dataSource.packName)) {
            return;
        }
        if (TextUtils.equals("not_check", dataSource.packCode)) {
            handlePack(dataSource.pack);
        }
    }

    /**
     * Looks up the BizPack by the pack's code and builds a BizCommonFun with this launcher's
     * finish and network callbacks. If anything throws, loading is cleared here; otherwise it
     * would stay true and block every later direct open.
     */
    private void prepareCommonFun(BasePack pack, String json) {
        try {
            BizPack bizPack = DynamicResourceManager.getInstance().getBiz(pack.getCode());
            commonFun = new BizCommonFun(activity, bizPack,
                    json,
                    new FinishCallback(this),
                    null,
                    new NetControlCallback(this));
            commonFun.prepareNOpenPack();
        } catch (Exception ex) {
            Logger.logStackTrace(ex);
            loading = false;
            DialogUtils.dismissLoadingDialog();
        }
    }

    /**
     * Clears the activity, SDK helper, pending pack and loading flag. activityRef is left as it
     * is.
     */
    public void reset() {
        activity = null;
        commonFun = null;
        pendingPack = null;
        loading = false;
    }
}
