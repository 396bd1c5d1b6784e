/*
 * Serves a web page's request for a token, type 1007, whose result arrives asynchronously. execute
 * reads the parsed request and chooses a path by sceneType. An empty sceneType calls getXmsmkToken
 * at once. "02" first loads the certificate card list and goes on to generateQrCode only if a card
 * of type "01" is present. Any other value goes to generateQrCode, whose success then calls
 * getXmsmkToken. The delegate's answer comes back through the DynamicAPICallback built in execute
 * and is passed to onCallback, which turns the "result" extra into a response for the web page.
 * The VerifyFlowManager is created in execute, which must therefore run before onDestory releases
 * it.
 */
package com.talnedor.opensdk.load.process;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.cardbag.ActivityAddMedicareCard;
import com.talnedor.lysmk.app.callback.LoadingView;
import com.talnedor.lysmk.app.callback.CitizenCardHelper;
import com.talnedor.lysmk.app.callback.CitizenCardCreateCallback;
import com.talnedor.lysmk.app.dynamic.VerifyFlowManager;
import com.talnedor.lysmk.util.DialogUtils;
import com.talnedor.lysmk.util.CommonUtils2;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.RequestTag;
import com.talnedor.lysmk.net.action.CitizenCardCreateAction;
import com.talnedor.lysmk.net.action.GetCertCardListAction;
import com.talnedor.opensdk.load.model.data.DynamicWebModel;
import com.talnedor.opensdk.load.model.reqres.AbsWebRequestModel;
import com.talnedor.opensdk.load.process.listener.DynamicAPICallback;
import com.talnedor.opensdk.manager.OpenDelegateManager;
import com.talnedor.opensdk.util.JsonUtils;
import com.talnedor.opensdk.util.UmsLog;
import com.talnedor.opensdk.util.UmsStringUtils;

/**
 * 获取token
 *
 */
public class GetXmsmkTokenProcessor extends AbsStdDynamicProcessor {

    /**
     * Holds the three options parsed from the request's "data" object, which execute and its
     * helpers read.
     */
    private class GetXmsmkWebRequestModel extends AbsWebRequestModel {
        private String tokenType;
        /**
         * null或""：直接获取token；02：检查是否绑定社保卡，如果已经绑定，生成二维码后获取token，如果没有
         * 绑定，弹出“请绑定社保卡”提示框；其他：生成二维码后获取token。
         */
        private String sceneType;
        /**
         * Passed to startVerifyFull as-is; it is true unless the request sets it.
         */
        private boolean isFinish;

        public GetXmsmkWebRequestModel(JSONObject object) {
            super(object);
        }

        @Override
        protected void initByRequest() {
            // Reset first, so a request without "isFinish" still gets true.
            isFinish = true;
            // If "data" is absent or a value can't be converted, the exception is only logged, and
            // the fields keep whatever was set before it.
            try {
                JSONObject data = getRequest().getJSONObject("data");
                if (data.containsKey("isFinish")) {
                    isFinish = data.getBoolean("isFinish");
                }
                if (data.containsKey("tokenType")) {
                    tokenType = data.getString("tokenType");
                }
                if (data.containsKey("sceneType")) {
                    sceneType = data.getString("sceneType");
                }
            } catch (Exception e) {
                UmsLog.e("", e);
            }
        }
    }

    @Override
    protected AbsWebRequestModel makeNewWebRequestModel(DynamicWebModel model) {
        JSONObject requestObj = model.getRequestObj();
        return new GetXmsmkWebRequestModel(requestObj);
    }

    @Override
    protected void execute(final DynamicWebModel model) throws Exception {
        // Wraps onCallback so that an exception while building the response is reported through
        // apiRunExceptionCallBack and not thrown back into the delegate that called onAPICallback.
        final DynamicAPICallback callback = new DynamicAPICallback() {

            @Override
            public void onAPICallback(int retCode, Intent data) {
                try {
                    onCallback(model, retCode, data);
                } catch (Exception e) {
                    apiRunExceptionCallBack(model, e);
                }
            }
        };
        // A fresh manager on each execute replaces any earlier one, which is no longer released.
        mQrCodeGenerateCheckManager = VerifyFlowManager.newInstance();
        final GetXmsmkWebRequestModel requestModel = (GetXmsmkWebRequestModel) model.getRequestModel();
        // For example, null or "" fetches the token directly, "02" checks the cards first, and
        // "01" generates a QR code and then fetches the token.
        if (TextUtils.isEmpty(requestModel.sceneType)) {
            getXmsmkToken(model, requestModel, callback);
        } else if (requestModel.sceneType.equals("02")) {
            verifyCertCard(model, requestModel, callback);
        } else {
            generateQrCode(model, requestModel, callback);
        }
    }

    /**
     * Fetches the certificate card list behind a loading dialog. The result decides whether the
     * flow continues to generateQrCode or ends with an error.
     */
    private void verifyCertCard(final DynamicWebModel model, final GetXmsmkWebRequestModel requestModel, final DynamicAPICallback callback) {
        final Activity activity = model.getActivity();
        final GetCertCardListAction.Params params = new GetCertCardListAction.Params();

        LoadingRequest request = new LoadingRequest<>(params, new LoadingView() {
            @Override
            public void showLoading() {
                DialogUtils.showLoadingDialog(activity, "", false);
            }

            @Override
            public void dismissLoading() {
                DialogUtils.dismissLoadingDialog();
            }
        }, new RequestTag(), new RequestListener<GetCertCardListAction.Response>() {

            @Override
            public void onSuccess(GetCertCardListAction.Response data) {
                if (!GetCertCardListAction.Response.containsCertCard("01", data.detail)) {
                    DialogUtils.showConfirmCancelDialog(activity,
                            activity.getString(R.string.suggest_bind_card_social),
                            (dialog, which) -> activity.startActivity(new Intent(activity, ActivityAddMedicareCard.class)), null);
                    // Failure is reported as soon as the prompt is shown, not after the user
                    // answers; the confirm button only opens the add-card screen.
                    callback.onAPICallback(1, CommonUtils2.buildResultIntent("400", "获取token失败"));
                } else {
                    generateQrCode(model, requestModel, callback);
                }
            }
        });
        RequestLauncher.getInstance().doLoadingPost(request);
    }

    private void generateQrCode(DynamicWebModel model, final GetXmsmkWebRequestModel requestModel, final DynamicAPICallback callback) {
        // Passes the request's sceneType and isFinish, so the "02" path and the other non-empty
        // scene values reach the same verification flow.
        mQrCodeGenerateCheckManager.startVerifyFull(model.getActivity(), requestModel.sceneType, true, false, requestModel.isFinish, new CitizenCardCreateCallback() {
            @Override
            public void onResult(boolean isCreate) {
                // Only reports whether a card was created; the token flow continues from onSuccess
                // or onFailed.
                CitizenCardHelper.reportResult(this, isCreate);
            }

            @Override
            public void onSuccess(CitizenCardCreateAction.Response result) {
                // The token is requested only after the QR code step succeeds.
                getXmsmkToken(model, requestModel, callback);
            }

            @Override
            public void onFailed(String message) {
                // Uses the same "400" failure intent as a missing card, so the web page can't tell
                // the two cases apart.
                callback.onAPICallback(1, CommonUtils2.buildResultIntent("400", "获取token失败"));
            }
        });
    }

    private void getXmsmkToken(final DynamicWebModel model, final GetXmsmkWebRequestModel requestModel,
                               final DynamicAPICallback callback) {
        // The delegate call runs in a Runnable posted to the model's handler. An exception it
        // throws synchronously is turned into an error response; its normal result arrives later
        // through callback.
        model.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    OpenDelegateManager.getProcessDelegate()
                            .getXmsmkToken(model.getActivity(), requestModel.tokenType, requestModel.sceneType, callback);
                } catch (Exception e) {
                    apiRunExceptionCallBack(model, e);
                }
            }
        });
    }

    /**
     * Parses the JSON in the "result" extra. {"errCode":"200"} becomes a success whose body
     * carries errCode "0000". {"errCode":"501","errInfo":"x"} becomes an error with code 501 and
     * info "x". A blank result, or a blank errCode, falls through to the generic failure at the
     * end.
     */
    @Override
    public void onCallback(DynamicWebModel model, int retCode, Intent data) throws Exception {
        if (UmsStringUtils.isNotBlank(data.getStringExtra("result"))) {
            JSONObject jso = JsonUtils.convert2Json(data.getStringExtra("result"));
            // errCode=200 -> 成功
            if ("200".equalsIgnoreCase(jso.getString("errCode"))) {
                // Rewrites the code in the JSON object itself, so the success body sent back shows
                // "0000".
                jso.put("errCode", "0000");
            }

            String errCode = jso.getString("errCode");
            String errInfo = jso.getString("errInfo");
            if (UmsStringUtils.isNotBlank(errCode)) {
                if ("0000".equals(errCode) || "200".equals(errCode)) {
                    setRespAndCallWeb(model, createSuccessResponse(jso));
                } else {
                    setRespAndCallWeb(model, createErrorResponse(errCode, errInfo, "error"));
                }
                // Returns so that a parsed errCode never also triggers the generic failure below.
                return;
            }
        }
        setRespAndCallWeb(model, createErrorResponse("获取token失败", "error"));

    }

    @Override
    public void onDestory(Activity activity) throws Exception {
        // Releases the manager before the base class cleans up.
        mQrCodeGenerateCheckManager.release();
        super.onDestory(activity);
    }

    @Override
    public IDynamicProcessor.DynamicRequestType getProcessorType() {
        // Marks the response as delivered later, through setRespAndCallWeb from the callbacks,
        // rather than when execute returns.
        return IDynamicProcessor.DynamicRequestType.ASYNCHRONIZED;
    }

    @Override
    public int getType() {
        return 1007;
    }

    private VerifyFlowManager mQrCodeGenerateCheckManager;
}
