/*
 * Refreshes an UpdatableFragment's workspace and reloads its data, run later through the
 * fragment's handler; any error is logged and shown to the user as a toast.
 */
package com.talnedor.lysmk.function.fragment;

import com.talnedor.lysmk.util.DialogUtils;
import com.talnedor.opensdk.util.UmsLog;

class RefreshRunnable implements Runnable {
    final UpdatableFragment fragment;

    RefreshRunnable(UpdatableFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            // Workspace refresh runs before the reload so loadData reads the prepared resources.
            fragment.refreshWorkspace();
            fragment.loadData();
        } catch (Exception e) {
            UmsLog.e("", e);
            // Uses the fragment's activity, which is cleared in onDestroy.
            DialogUtils.showToast(fragment.activity, e.getMessage());
        }
    }
}
