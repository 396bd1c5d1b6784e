/*
 * Gives the open SDK its device-and-payment delegate, tied to the UmsOpenManager passed in at
 * construction. The bill-printing, offline-transaction, track-2, IC card power and APDU methods
 * return without calling their listeners or starting any activity. processTrack2Callback answers
 * every result code and intent with null.
 */
package com.talnedor.lysmk.app.dynamic;

import android.app.Activity;
import android.content.Intent;

import com.talnedor.opensdk.load.process.delegate.OpenSwipeCardDelegateParamDefined;
import com.talnedor.opensdk.load.process.listener.ProcessListener;
import com.talnedor.opensdk.manager.OpenDelegateDefined;

class DynamicDeviceAndPayDelegate implements OpenDelegateDefined.IDynamicUmsDeviceAndPay{
    /**
     * Manager this delegate was built for, fixed once by the constructor.
     */
    final UmsOpenManager host;
    DynamicDeviceAndPayDelegate(UmsOpenManager host){
        this.host = host;
    }
    @Override
    public void boxPrintBill(Activity sender, String billType, String billContent, ProcessListener listener) {

    }

    @Override
    public void getOfflineTransactionInfo(Activity sender, ProcessListener listener) {

    }

    @Override
    public void uploadOfflineTransactionInfo(Activity sender, String unqid, String appId,
                                             String base64Msg, ProcessListener listener) {

    }

    @Override
    public void getTrack2(Activity sender, String mode) throws Exception {

    }

    @Override
    public OpenSwipeCardDelegateParamDefined.OpenSwipeCardResponse processTrack2Callback(int resultCode, Intent data) throws Exception {
        return null;
    }

    @Override
    public void powerOnIcc(Activity sender, ProcessListener listener) {

    }

    @Override
    public void powerOffIcc(Activity sender, ProcessListener listener) {

    }

    @Override
    public void sendApdu(Activity sender, String msg, ProcessListener listener) {

    }
}
