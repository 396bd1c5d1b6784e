/*
 * A static holder for the host delegate. The setter is package-private, so initApp sets it, and
 * getProcessDelegate returns null until then.
 */
package com.talnedor.opensdk.manager;

/**
 * 保存宿主代理
 */
public class OpenDelegateManager {
    private static OpenDelegateDefined.IProcessDelegate processDelegate;

    static void setProcessDelegate(OpenDelegateDefined.IProcessDelegate delegate) {
        processDelegate = delegate;
    }

    public static OpenDelegateDefined.IProcessDelegate getProcessDelegate() {
        return processDelegate;
    }
}
