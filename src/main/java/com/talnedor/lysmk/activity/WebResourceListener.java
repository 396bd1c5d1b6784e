/*
 * Listens to web resource processing for the activity. On error it logs, shows a "page failed to
 * load, exit and retry" toast and closes the activity; on update it queues the user-agent setup
 * onto the UI thread.
 */
package com.talnedor.lysmk.activity;

import com.talnedor.lysmk.util.DialogUtils;
import com.talnedor.lysmk.util.Logger;
import com.talnedor.opensdk.download.listener.ResourceProcessListener;

class WebResourceListener implements ResourceProcessListener {
    final DynamicBizActivity activity;

    WebResourceListener(DynamicBizActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String msg, Exception exception) {
        Logger.logError(msg, exception);
        DialogUtils.showToast(activity, "页面加载出错，请退出客户端后重试.");
        activity.finish();
    }

    @Override
    public void onUpdated() {

        // 在UI线程设置UserAgent
        activity.runOnUiThread(new WebViewUserAgentTask(this));
    }
}
