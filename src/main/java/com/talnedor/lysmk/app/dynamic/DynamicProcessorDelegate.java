/*
 * Collects the remaining open SDK callbacks: closing the hosting activity, launching the barcode
 * scanner and decoding its result, routing payments to the in-app pay center or to PayMan, and
 * encrypting payment passwords through CryptoUtils. The launch methods start activities for result
 * on the sender with the caller's request code, so results come back through the sender's own
 * result handling. A scanner result becomes a response only once it is passed to
 * processScanBarCallback.
 */
package com.talnedor.lysmk.app.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnedor.lysmk.activity.login.LoginBaseActivity;
import com.talnedor.lysmk.activity.paycenter.ActivityPayCenter;
import com.talnedor.lysmk.crypto.CryptoUtils;
import com.talnedor.lysmk.cons.UserLevels;
import com.talnedor.opensdk.load.process.delegate.OpenScanBarDelegateParamDefined;
import com.talnedor.opensdk.load.process.listener.DynamicAPICallback;
import com.talnedor.opensdk.manager.OpenDelegateDefined;
import com.talnedor.opensdk.util.UmsStringUtils;
import com.fenbetor.taltalio.utils.PayMan;
import com.zxing.activity.CaptureActivity;

import java.util.HashMap;

/**
 * 一些陈杂的代理类
 */
class DynamicProcessorDelegate implements OpenDelegateDefined.IOpenDynamicProcessorDelegate{
    final UmsOpenManager host;
    DynamicProcessorDelegate(UmsOpenManager host){
        this.host = host;
    }

    @Override
    public void showShareView(Activity sender, String title, DynamicAPICallback callback, int requestCode, String jsonArg) {
    }

    @Override
    public void showShare(Activity sender, String title, DynamicAPICallback callback, int requestCode, String jsonArg) {
    }

    @Override
    public void navToMainPage(Activity sender) {
        // Only a live activity is finished; a null sender or one already finishing is left alone,
        // so repeated calls do nothing more.
        if(sender != null && !sender.isFinishing()){
            sender.finish();
        }
    }

    @Override
    public void processScanBar(Activity sender, int localRequestCode, OpenScanBarDelegateParamDefined.OpenScanBarRequest scanRequest) {
        // localRequestCode is what ties the scanner's result back to this launch.
        Intent scanIntent = new Intent(sender, CaptureActivity.class);
        sender.startActivityForResult(scanIntent, localRequestCode);
    }

    @Override
    public OpenScanBarDelegateParamDefined.OpenScanBarResponse processScanBarCallback(int resultCode, Intent arg) {
        OpenScanBarDelegateParamDefined.OpenScanBarResponse rsp = new OpenScanBarDelegateParamDefined.OpenScanBarResponse();
        // Only result code 999 counts as a scan and maps to RESULT_OK; any other code, RESULT_OK
        // included, returns the response as constructed. For example, 999 with a result extra of
        // "6901234" gives RESULT_OK and barCode "6901234", while 999 with a blank or absent extra
        // gives RESULT_OK and leaves barCode unset.
        if( resultCode == 999){
            rsp.resultCode = Activity.RESULT_OK;
            if( arg != null){
                if(UmsStringUtils.isNotBlank(arg.getStringExtra("result"))){
                    rsp.barCode = arg.getStringExtra("result");
                }
            }
        }
        return rsp;
    }

    @Override
    public void processUnifyPay(Activity sender, int requestCode, Bundle jsonArg, DynamicAPICallback listener) {
        // Payment needs real-name level 1 or higher; otherwise the login screen opens with the
        // same request code and no order is paid.
        if(!UserLevels.isRealNameLevelAtLeast(1)){
            LoginBaseActivity.jumpLogin(sender, requestCode);
            return;
        }
        if(!UserLevels.isRealNameLevelAtLeast(1)){
            LoginBaseActivity.jumpLogin(sender, requestCode);
            return;
        }
        // Only orderNo is taken from the bundle; a missing key gives a null extra.
        String orderNo = jsonArg.getString("orderNo");
        Intent intent = new Intent(sender, ActivityPayCenter.class);
        intent.putExtra("orderNo", orderNo);
        sender.startActivityForResult(intent, requestCode);
    }

    @Override
    public void processTaltaLio(Activity sender, int requestCode, Bundle jsonArg, final DynamicAPICallback listener) {
        String jpStr = jsonArg.getString("payInfo");
        PayMan payMan = PayMan.getInstance();
        // The payInfo string is loaded into PayMan before callPay, so the call works on this
        // request's data; the outcome reaches the listener through PayResultForwarder.
        PayMan.refreshData(jpStr);

        payMan.callPay(sender, true, new PayResultForwarder(this, listener, requestCode));
    }

    @Override
    public void umengEvent(Activity activity, String eventId, HashMap<String, String> props) {
        if(activity != null) {
            if(TextUtils.isEmpty(eventId)) {
            }
        }
    }

    @Override
    public String encryptPayPassword(String password) {
        return CryptoUtils.encryptSecret(password);
    }
}
