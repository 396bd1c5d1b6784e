/*
 * Turns a PayMan payment result into a DynamicAPICallback call, holding the callback to notify
 * from construction.
 */
package com.talnedor.lysmk.app.dynamic;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.talnedor.opensdk.load.process.listener.DynamicAPICallback;
import com.fenbetor.taltalio.bean.RespBean;
import com.fenbetor.taltalio.utils.PayMan;

class PayResultForwarder implements PayMan.PayResuleListener{
    final DynamicProcessorDelegate processorDelegate;
    final DynamicAPICallback callback;
    final int requestCode;
    PayResultForwarder(DynamicProcessorDelegate processorDelegate, final DynamicAPICallback callback, final int requestCode){
        this.processorDelegate = processorDelegate;
        this.callback  = callback;
        this.requestCode = requestCode;
    }
    @Override
    public void payResp(RespBean respBean) {
        // The outcome is packed as a JSON string under the intent's result extra, with errCode
        // taken from the bean's error code and errInfo from its message. It is then delivered
        // under the YLZ_PAY_RESULT code.
        Intent intent = new Intent();
        JSONObject json = new JSONObject();
        json.put("errCode", respBean.getErrCode());
        json.put("errInfo", respBean.getMessage());
        intent.putExtra("result", json.toString());
        callback.onAPICallback(com.talnedor.opensdk.load.process.TaltaLioProcessor.YLZ_PAY_RESULT, intent);
    }
}
