/*
 * Dialog click handler that clears the app cache, cookies and WebView cache, then replaces the
 * third menu entry with a clear-cache item showing "0M" and refreshes the list.
 */
package com.talnedor.lysmk.activity.setting;

import android.content.DialogInterface;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.app.manager.CacheUtils;
import com.talnedor.lysmk.model.ExtNavItem;

class SettingClearCacheListener implements android.content.DialogInterface.OnClickListener {

    final SettingActivity activity ;

    SettingClearCacheListener(SettingActivity activity) {
        this.activity = activity ;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        CacheUtils.clearCache(this.activity.context);
        this.activity.clearCookies();
        this.activity.clearWebViewCache();
        // Index 2 is taken to be the clear-cache row; removing it and adding at the same index
        // keeps the menu order.
        this.activity.menuItems.remove(2);
        this.activity.menuItems.add(2, new ExtNavItem(R.string.clear_buffer, "0M", null, true));
        // Without this notification, the list would keep showing the old cache size.
        this.activity.menuAdapter.notifyDataSetChanged();
    }
}
