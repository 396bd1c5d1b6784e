/*
 * Turns scan-related activity results into navigation. The holder class creates one shared
 * instance on the first getInstance call. handleScanResult first stores the caller's activity and
 * NativePackLauncher in that instance, replacing values from any earlier call. Request code 1000
 * with RESULT_OK starts CaptureActivity for a result under code 999. A 999 result with data opens
 * its "result" string through Router. Other codes and null data do nothing.
 */
package com.talnedor.lysmk.scan;

import android.app.Activity;
import android.content.Intent;

import com.talnedor.lysmk.app.dynamic.NativePackLauncher;
import com.talnedor.lysmk.util.Router;
import com.zxing.activity.CaptureActivity;

/**
 * Handles scan result intents.
 */
public class ScanResultHandler {
    private Activity activity;
    private NativePackLauncher pageHelper;

    private ScanResultHandler() {
        // 单例
    }

    public static ScanResultHandler getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final ScanResultHandler instance = new ScanResultHandler();
    }

    /**
     * 扫一扫结果处理
     */
    public void handleScanResult(final Activity context, final NativePackLauncher pageHelper, int requestCode, int resultCode, Intent data) {
        activity = context;
        this.pageHelper = pageHelper;

        // 请求扫描二维码
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                Intent scanIntent = new Intent(activity, CaptureActivity.class);
                scanIntent.putExtra("isFromHome", true);
                activity.startActivityForResult(scanIntent, 999);
            }

            // 扫一扫结果
        } else if (requestCode == 999) {
            if (data == null) {
                return;
            }
            String url = data.getStringExtra("result");
            data.getBooleanExtra("isNeedVerifySign", true);
            data.getBooleanExtra("isNeedCheckFftCode", true);
            data.getBooleanExtra("isSkipToBrowser", false);
            data.getBooleanExtra("openWithWeex", false);

            Router.open(activity, this.pageHelper, url);
        }
    }
}
