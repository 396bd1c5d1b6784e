/*
 * Activity that receives payment results. On creation it builds a WxPayEntry whose response
 * callback finishes this activity, and it registers itself with the PayMan singleton. onNewIntent
 * passes later intents to WxPayEntry.
 */
package com.talnedor.lysmk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenbetor.taltalio.bean.RespBean;
import com.fenbetor.taltalio.utils.PayMan;
import com.fenbetor.taltalio.utils.WxPayEntry;

public class WXPayEntryActivity extends Activity implements PayMan.PayResuleListener {
    private WxPayEntry wxPayEntry;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxPayEntry = new WxPayEntry(this, new PayRespCallback(this));
        PayMan.getInstance().setL1(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wxPayEntry = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so any later getIntent() call returns this intent instead of the
        // launching one.
        setIntent(intent);
        wxPayEntry.handlerIntent();
    }

    @Override
    public void payResp(RespBean resp) {

    }
}
