/*
 * Turns a web request into an asynchronous call on the process delegate and answers the web side
 * from the delegate's callback. makeNewWebRequestModel builds the private request model, which
 * reads payInfo from the request's data object. execute casts that model back, packs payInfo into
 * a Bundle and posts the delegate call to the model's handler. The result comes back through a
 * DynamicAPICallback that forwards to onCallback, which sends a success or error response;
 * exceptions on either path go to apiRunExceptionCallBack.
 */
package com.talnedor.opensdk.load.process;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.talnedor.opensdk.load.model.data.DynamicWebModel;
import com.talnedor.opensdk.load.model.reqres.AbsWebRequestModel;
import com.talnedor.opensdk.load.process.listener.DynamicAPICallback;
import com.talnedor.opensdk.manager.OpenDelegateManager;
import com.talnedor.opensdk.util.JsonUtils;

public class TaltaLioProcessor extends  AbsStdDynamicProcessor {

    private class TaltaLioRequestModel extends AbsWebRequestModel {

        private String payInfo;

        public TaltaLioRequestModel(JSONObject source) {
            super(source);
        }

        public String getPayInfo() {
            return payInfo;
        }

        @Override
        protected void initByRequest() {
            // Fastjson returns null for a missing data object, so the next line then throws.
            JSONObject data = this.getRequest().getJSONObject("data");

            this.payInfo = data.getString("payInfo");
        }
    }


    /**
     * onCallback treats only this code as success; any other code sends an error response.
     */
    public static final int YLZ_PAY_RESULT=1000;
    @Override
    public DynamicRequestType getProcessorType() {
        // The web response is sent later from onCallback, not from execute.
        return DynamicRequestType.ASYNCHRONIZED;
    }

    @Override
    protected AbsWebRequestModel makeNewWebRequestModel(DynamicWebModel data) {
        return new TaltaLioRequestModel(data.getRequestObj());
    }

    @Override
    public void onCallback(final DynamicWebModel model, int resultCode, Intent data) throws Exception {
        if (resultCode != YLZ_PAY_RESULT) {
            this.setRespAndCallWeb(model, this.createErrorResponse("支付失败", "error"));
        } else {
            // Exceptions here, such as from a null Intent, are caught in execute's callback and
            // passed to apiRunExceptionCallBack.
            String result = data.getStringExtra("result");
            JSONObject resutlJsonObj = JsonUtils.convert2Json(result);
            this.setRespAndCallWeb(model, this.createSuccessResponse(resutlJsonObj));
        }
    }

    @Override
    public int getType() {
        // execute passes the same value to processTaltaLio.
        return 3103;
    }

    @Override
    protected void execute(final DynamicWebModel model) throws Exception {
        // This cast holds only because makeNewWebRequestModel always builds a TaltaLioRequestModel.
        TaltaLioRequestModel taltaLioReq = (TaltaLioRequestModel) model.getRequestModel();
        Bundle p =new Bundle();
        p.putString("payInfo",taltaLioReq.getPayInfo());
        Handler callerHandler = model.getHandler();
        // run executes on the handler's thread, so its exceptions are caught inside rather than
        // reaching execute's caller.
        callerHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    DynamicAPICallback callback = new DynamicAPICallback() {
                        @Override
                        public void onAPICallback(int resultCode, final Intent data) {
                            try {
                                onCallback(model, resultCode, data);
                            } catch (Exception e) {
                                apiRunExceptionCallBack(model, e);
                            }
                        }
                    };

                    OpenDelegateManager.getProcessDelegate().getOpenDynamicProcessorDelegate().processTaltaLio(model.getActivity(), 3103, p, callback);
                } catch (Exception e) {
                    apiRunExceptionCallBack(model, e);
                }
            }
        });
    }



}
