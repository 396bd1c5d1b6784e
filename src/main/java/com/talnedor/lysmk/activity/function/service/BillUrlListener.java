/*
 * When a settlement request succeeds, opens the returned bill URL inside a dynamically loaded web
 * resource package. It shows a loading dialog and looks up the package by a fixed key. It then
 * stores a JSON parameter holding the url and a false auth flag on the package. Opening is handed
 * to BizCommonFun, with a BizFinishCallback built from this listener.
 */
package com.talnedor.lysmk.activity.function.service;

import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.SettlementAction;
import com.talnedor.lysmk.util.DialogUtils;
import com.talnedor.lysmk.util.Logger;
import com.talnedor.opensdk.download.model.BasePack;
import com.talnedor.opensdk.download.process.DynamicResourceManager;
import com.talnedor.opensdk.util.BizCommonFun;

import org.json.JSONObject;

class BillUrlListener extends RequestListener<SettlementAction.Response> {

    final OnLineAccountActivity activity;

    BillUrlListener(OnLineAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(SettlementAction.Response response) {
        // An error response is ignored, with no dialog or message shown.
        if (!response.hasError()) {
            String url = response.billUrl;
            try {
                DialogUtils.showLoadingDialog(activity,"", false);
                BasePack pack = DynamicResourceManager.getInstance().
                        getBiz("BIZ-NATIONAL-H5-YBKZF");
                // With no package under that key, nothing is opened and the dialog goes away.
                if (null == pack) {
                    DialogUtils.dismissLoadingDialog();
                    return;
                }
                JSONObject param = new JSONObject();
                param.put("url", url);
                param.put("isNeedAuth", false);
                pack.setParams( param.toString());
                // The same JSON string set on the pack is also passed to the helper.
                BizCommonFun bizHelper = new BizCommonFun(activity, pack, param.toString(),
                      new BizFinishCallback(this));
                bizHelper.prepareNOpenPack();
            } catch (Exception ex) {
                // Any exception, including a JSON failure, is only logged, so the user sees no
                // message.
                Logger.logStackTrace(ex);
            }
        }
    }
}
