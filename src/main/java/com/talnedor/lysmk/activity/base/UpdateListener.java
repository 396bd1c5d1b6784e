/*
 * Receives the result of the update-list request started by checkVersionUpdate. onUpdated stores
 * the range on the activity and then compares the activity's version with the max version. If the
 * activity's version is older, upgrade runs on the UI thread; otherwise message 0 goes to
 * mHandler.
 */
package com.talnedor.lysmk.activity.base;

import com.talnedor.opensdk.download.listener.ResourceManagerListener;
import com.talnedor.opensdk.download.model.ClientUpdateListPack;
import com.talnedor.opensdk.download.model.Resource;
import com.talnedor.opensdk.download.process.DynamicResourceManager;

class UpdateListener implements ResourceManagerListener {
    final BaseActivity activity;

    UpdateListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdated(Resource res) {
        try {
            ClientUpdateListPack.ClientUpdateRange data = DynamicResourceManager.getInstance().getClientUpdateList();
            // Stored before the comparison because upgrade and the dialog listeners read it later.
            activity.mUpdateConfig = data;
            int versionCompare = BaseActivity.compareVersion(activity.mVersionName, data.getMax().getClientVersion());
            if (versionCompare < 0) {
                this.activity.runOnUiThread(new UpgradeRunnable(this));
            } else {
                activity.mHandler.sendEmptyMessage(0);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onProgress(Resource res, String content, int progress) {
    }

    @Override
    public void onError(Resource res, boolean hasException, String msg, Exception e) {
    }
}
