package com.talnedor.lysmk.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.talnedor.lysmk.service.WebPageAccessRecordUploadService;

/**
 * Bound by the main screen: once the upload service is connected its one-minute upload timer is
 * started, unless one is already running. A binder from another service is ignored.
 */
class AccessRecordServiceConnection implements ServiceConnection {

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        if (!(binder instanceof WebPageAccessRecordUploadService.MyBinder)) {
            return;
        }
        WebPageAccessRecordUploadService service = ((WebPageAccessRecordUploadService.MyBinder) binder).getService();
        if (service.isUnsubscribed()) {
            service.doWebPageAccessRecordUpload();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
