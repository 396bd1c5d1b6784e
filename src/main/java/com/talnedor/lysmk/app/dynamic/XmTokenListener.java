/*
 * Turns the token reply into the SDK callback format. Success gives code 0 with a JSON string of
 * errCode, errInfo and token under the "result" extra. Failure gives code 1 with an intent built
 * from the error code and message.
 */
package com.talnedor.lysmk.app.dynamic;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.GetXmTokenAction;
import com.talnedor.lysmk.util.CommonUtils2;

class XmTokenListener extends RequestListener<GetXmTokenAction.Response> {

    final WebAuthTokenRequest owner;

    XmTokenListener(WebAuthTokenRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(GetXmTokenAction.Response response) {
        Intent data = new Intent();
        JSONObject result = new JSONObject();
        result.put("errCode", response.respCode);
        result.put("errInfo", response.errMsg);
        result.put("token",response.token);
        data.putExtra("result", result.toJSONString());
        owner.callback.onAPICallback(0, data);
    }

    @Override
    public void onError(RequestError error) {
        // The base handler runs first, then the SDK is notified.
        super.onError(error);
        owner.callback.onAPICallback(1, CommonUtils2.buildResultIntent(String.valueOf(error.getErrorCode()), error.getErrorMsg()));
    }

}
