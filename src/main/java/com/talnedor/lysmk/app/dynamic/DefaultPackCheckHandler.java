/*
 * Callback run after a pack check: with a pending pack in PackAuthChecker it re-tests that pack
 * and posts the not-checked event or redirects the user, and with no pending pack it defers to the
 * module's permission check.
 */
package com.talnedor.lysmk.app.dynamic;

import com.talnedor.lysmk.app.callback.ActionCallback;
import com.talnedor.opensdk.weex.module.UmsXmsmkModule;

/**
 * Android平台： 默认的业务包检查后的处理类
 */
final class DefaultPackCheckHandler implements ActionCallback {
    @Override
    public void onAction() {
        if (PackAuthChecker.pendingPack != null) {
            // isPackAllowed rewrites pendingUserLevel and pendingFaceCollected, so the redirect
            // below uses values from this fresh check.
            if (PackAuthChecker.isPackAllowed(PackAuthChecker.pendingPack)) {
                PackAuthChecker.notifyNotChecked();
            } else {
                PackAuthChecker.redirectByLevel(PackAuthChecker.pendingActivity, PackAuthChecker.pendingUserLevel, PackAuthChecker.pendingFaceCollected);
            }
        } else {
            if (UmsXmsmkModule.hasPackPermission()) {
                // 有权限，直接打开页面
                UmsXmsmkModule.openPage();
            } else {
                // 无权限时跳转
                UmsXmsmkModule.jumpTo();
            }
        }
    }
}
