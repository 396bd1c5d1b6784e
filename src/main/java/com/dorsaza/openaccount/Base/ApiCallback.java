package com.dorsaza.openaccount.Base;

import com.dorsaza.openaccount.binding.CrashHandler;
import com.dorsaza.openaccount.binding.CryptoUtils;
import com.dorsaza.openaccount.config.ParamKeys;
import com.dorsaza.openaccount.request.RequestBuilder;

import network.http.client.exception.RequestException;
import network.http.client.request.HttpMethod;
import network.http.client.request.RequestParams;
import network.http.client.response.ResponseData;
import network.http.client.response.callback.ResponseCallback;

import org.json.JSONObject;

/**
 * Handles sendRequest responses. It keeps path and params so a reset connection can be resent
 * unchanged, once.
 */
class ApiCallback
    extends ResponseCallback<String>
{
    final BaseAppCompatActivity activity;
    final int requestCode;
    final String path;
    final RequestParams params;
    private boolean resent;

    ApiCallback(BaseAppCompatActivity paramBaseAppCompatActivity, int paramInt, String paramString, RequestParams paramRequestParams)
    {
        this.activity = paramBaseAppCompatActivity;
        this.requestCode = paramInt;
        this.path = paramString;
        this.params = paramRequestParams;
    }

    public void onDownloadComplete(ResponseData<String> paramResponseData)
    {
        try
        {
            // The response must hold head and body objects. Any parse error, missing key or
            // decrypt failure falls into the catch, which hides loading, records a crash report
            // and shows the user the request failure.
            JSONObject localJSONObject = new JSONObject(paramResponseData.data);
            JSONObject headObject = localJSONObject.getJSONObject(ParamKeys.headKey);
            JSONObject bodyObject = localJSONObject.getJSONObject(ParamKeys.bodyKey);
            // Body fields are read only after the signature check on head and body passes.
            if (RequestBuilder.verifySignature(headObject, bodyObject))
            {
                // Only "0000" is success. Any other code is passed on with its message.
                if (headObject.getString(ParamKeys.respCodeKey).equals("0000"))
                {
                    JSONObject dataObject = new JSONObject(CryptoUtils.decrypt(bodyObject.getString(ParamKeys.dataKey), ParamKeys.sdkKeyMaterialA));

                    this.activity.onSuccess(this.requestCode, dataObject);
                }
                else
                {
                    activity.hideLoading();
                    activity.onFailure(this.requestCode, headObject.getString(ParamKeys.respCodeKey), headObject.getString(ParamKeys.respMsgKey));
                }
            }
            else
            {
                activity.hideLoading();
                activity.showHttpVerifyFail();
            }
        }
        catch (Exception e)
        {
            activity.hideLoading();
            CrashHandler.getInstance().saveCrashReport(e);
            activity.showHttpFail();
        }
    }

    public void onDownloadError(RequestException paramRequestException, String paramString)
    {
        // a reset connection is retried once with the same request
        if (!resent && paramString.equals("java.net.SocketException: Connection reset"))
        {
            // Sent again with this callback, so a second reset is reported as a failure.
            resent = true;
            OSignAppManager.getRequestManager().send(HttpMethod.POST, this.path, this.params, this);
        }
        else
        {
            CrashHandler.getInstance().saveCrashReport(paramRequestException);
            activity.hideLoading();
            activity.showHttpFail();
        }
    }
}
