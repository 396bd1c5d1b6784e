/*
 * Fills the manager's sceneMap from the scene list, keyed by scene type with the verify type as
 * value. It then sets the manager's verifyType to the entry for the requested sceneCode and calls
 * onReady on the VerifyAction.
 */
package com.talnedor.lysmk.app.dynamic;

import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.GetSceneListAction;

import java.util.List;

class SceneListListener extends RequestListener<GetSceneListAction.Response> {
    final VerifyFlowManager outer;
    final String sceneCode;
    final VerifyFlowManager.VerifyAction callback;

    SceneListListener(VerifyFlowManager outer, String sceneCode, VerifyFlowManager.VerifyAction callback) {
        this.outer = outer;
        this.sceneCode = sceneCode;
        this.callback = callback;
    }

    @Override
    public void onSuccess(GetSceneListAction.Response response) {
        // A null or empty detail list leaves sceneMap and verifyType unchanged, and onReady is
        // never called.
        if (response.detail != null && !response.detail.isEmpty()) {
            List<GetSceneListAction.Response.DetailBean> beanList = response.detail;
            for (int i = 0; i < beanList.size(); i++) {
                // A later entry with the same scene type overwrites an earlier one, and entries
                // put by earlier responses stay in the map.
                outer.sceneMap.put(beanList.get(i).sceneType, beanList.get(i).verifyType);
            }
            outer.verifyType = outer.sceneMap.get(sceneCode);
            callback.onReady();
        }
    }
}
