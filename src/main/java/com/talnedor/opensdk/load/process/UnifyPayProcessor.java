/*
 * Starts a unified payment from a web request and reports the outcome back to the page.
 * UnifyPayRequestModel, created through makeNewWebRequestModel, reads payType, amount, billNo and
 * orderNo from the request's "data" object. execute copies these into a Bundle and posts a task to
 * the model's handler, which passes them to the process delegate's processUnifyPay. That call gets
 * a callback, which routes the result into onCallback. onCallback turns the result into a success
 * or error response through setRespAndCallWeb. Exceptions on the handler side go to
 * apiRunExceptionCallBack instead of propagating.
 */
package com.talnedor.opensdk.load.process;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.talnedor.opensdk.load.model.data.DynamicWebModel;
import com.talnedor.opensdk.load.model.reqres.AbsWebRequestModel;
import com.talnedor.opensdk.load.process.listener.DynamicAPICallback;
import com.talnedor.opensdk.manager.OpenDelegateManager;

/**
 * 发起统一支付
 */
public class UnifyPayProcessor extends AbsStdDynamicProcessor {
    @Override
    protected void execute(final DynamicWebModel model) throws Exception {
        // The cast holds because makeNewWebRequestModel below builds this processor's request
        // model as a UnifyPayRequestModel.
        UnifyPayRequestModel requestModel = (UnifyPayRequestModel) model.getRequestModel();
        // The Bundle is filled on the calling thread before posting, and it is final so the posted
        // Runnable can capture it.
        final Bundle bundle = new Bundle();
        bundle.putString("payType", requestModel.getPayType());
        bundle.putString("amount", requestModel.getAmount());
        bundle.putString("billNo", requestModel.getBillNo());
        bundle.putString("orderNo", requestModel.getOrderNo());

        model.getHandler().post(new Runnable() {
            @Override
            public void run() {
            // Exceptions thrown inside the posted task cannot reach execute's throws clause, so
            // they are caught here and reported to the web side.
            try {
                DynamicAPICallback callback = new DynamicAPICallback() {
                    @Override
                    public void onAPICallback(int resultCode, Intent data) {
                        // onCallback may throw, and this runs inside the delegate's callback, so a
                        // failure is turned into an error report rather than escaping into the
                        // delegate.
                        try {
                            onCallback(model, resultCode, data);
                        } catch (Exception exception) {
                            apiRunExceptionCallBack(model, exception);
                        }
                    }
                };
                // The request code passed is the same 3102 that getType returns.
                OpenDelegateManager.getProcessDelegate().getOpenDynamicProcessorDelegate().processUnifyPay(model.getActivity(),
                        3102, bundle, callback);
            } catch (Exception exception) {
                apiRunExceptionCallBack(model, exception);
            }
            }
        });
    }

    @Override
    public DynamicRequestType getProcessorType() {
        return DynamicRequestType.ASYNCHRONIZED;
    }

    @Override
    protected AbsWebRequestModel makeNewWebRequestModel(DynamicWebModel model) {
        return new UnifyPayRequestModel(model.getRequestObj());
    }

    @Override
    public int getType() {
        return 3102;
    }

    @Override
    public void onCallback(DynamicWebModel model, int resultCode, Intent data) throws Exception {
        // Any result other than RESULT_OK, including a cancelled activity, is reported as a
        // payment failure with code "error".
        if (resultCode != Activity.RESULT_OK) {
            setRespAndCallWeb(model, createErrorResponse("支付失败", "error"));
        } else {
            // A success response carries errCode "0000" and a success message inside the payload
            // passed to createSuccessResponse.
            JSONObject payRet = new JSONObject();
            payRet.put("errCode", "0000");
            payRet.put("errInfo", "支付成功");
            setRespAndCallWeb(model, createSuccessResponse(payRet));
        }
    }

    /**
     * Holds the four payment fields for execute; they are filled only by initByRequest, and
     * nothing in this processor calls the setters.
     */
    private class UnifyPayRequestModel extends AbsWebRequestModel {

        private String payType;
        private String amount;
        private String billNo;
        private String orderNo;

        public UnifyPayRequestModel(JSONObject requestJO) {
            super(requestJO);
        }

        /**
         * @return the payType
         */
        public String getPayType() {
            return payType;
        }

        /**
         * @param payType the payType to set
         */
        public void setPayType(String payType) {
            this.payType = payType;
        }

        /**
         * @return the amount
         */
        public String getAmount() {
            return amount;
        }

        /**
         * @param amount the amount to set
         */
        public void setAmount(String amount) {
            this.amount = amount;
        }

        /**
         * @return the billNo
         */
        public String getBillNo() {
            return billNo;
        }

        /**
         * @param billNo the billNo to set
         */
        public void setBillNo(String billNo) {
            this.billNo = billNo;
        }

        /**
         * @return the orderNo
         */
        public String getOrderNo() {
            return orderNo;
        }

        /**
         * @param orderNo the orderNo to set
         */
        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        @Override
        protected void initByRequest() {
            // fastjson's getString returns null for a key that is absent, so a missing field
            // reaches the Bundle as a null string.
            JSONObject dataJO = getRequest().getJSONObject("data");
            this.payType = dataJO.getString("payType");
            this.amount = dataJO.getString("amount");
            this.billNo = dataJO.getString("billNo");
            this.orderNo = dataJO.getString("orderNo");
        }
    }
}
