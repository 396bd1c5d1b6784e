/*
 * Lets scripts close open activities by fully qualified class name, resolving each name with
 * Class.forName and passing the class to ActivityStackManager.finishActivity.
 */
package com.talnedor.opensdk.weex.module;

import android.text.TextUtils;

import com.talnedor.lysmk.app.manager.ActivityStackManager;
import com.talnedor.lysmk.util.Logger;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.List;

public class UmsPageManageModule extends UmsBasicModule {

    /**
     * 删除 activity
     *
     * @param activityNames 类名
     * @param callback      回调
     */
    @JSMethod
    public void removePage(List<String> activityNames, JSCallback callback) {
        // Only a null or empty list fails; otherwise success is reported even if no name resolves.
        if (activityNames == null || activityNames.isEmpty()) {
            callBySimple(false, callback);
            return;
        }
        for (String activityName : activityNames) {
            // Empty names are skipped and unknown class names are only logged, so one bad entry
            // does not stop the rest.
            if (!TextUtils.isEmpty(activityName)) {
                Class clazz;
                try {
                    clazz = Class.forName(activityName);
                    ActivityStackManager.getInstance().finishActivity(clazz);
                }
                catch (ClassNotFoundException e) {
                    Logger.logStackTrace(e);
                }
            }
        }
        callBySimple(true, callback);
    }
}
