// Stand-in for the CaptureActivity of the ZXing Android scanner library (com.zxing.*), which no
// registry serves: a scan screen that returns the decoded text as the "result" extra. It shows the
// app's own scan dialog and ends when the dialog closes.
package com.zxing.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import app.scan.ScanDialog;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScanDialog dialog = new ScanDialog(this, null);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                finish();
            }
        });
        dialog.show();
    }
}
