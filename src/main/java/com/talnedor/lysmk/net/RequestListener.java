/*
 * Base callback that turns Volley results into onSuccess or onError calls. onErrorResponse picks a
 * message from the error's class, or sends an auth failure to the login screen and stops there. It
 * then builds a RequestError from the server's respCode and errMsg when present, or from that
 * message otherwise. Both onError overloads then run in turn: the single-argument one shows a
 * toast unless a subclass overrides it, and the two-argument one is an empty hook. onResponse is
 * final and only forwards to onSuccess.
 */
package com.talnedor.lysmk.net;

import android.widget.Toast;

import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.app.MyApp;
import com.talnedor.lysmk.net.volley.AuthFailureError;
import com.talnedor.lysmk.net.volley.NetworkError;
import com.talnedor.lysmk.net.volley.NoConnectionError;
import com.talnedor.lysmk.net.volley.ParseError;
import com.talnedor.lysmk.net.volley.RedirectError;
import com.talnedor.lysmk.net.volley.Response;
import com.talnedor.lysmk.net.volley.ServerError;
import com.talnedor.lysmk.net.volley.TimeoutError;
import com.talnedor.lysmk.net.volley.VolleyError;
import com.talnedor.lysmk.util.Logger;
import com.talnedor.opensdk.util.UmsStringUtils;

/**
 * 请求回调
 */

public abstract class RequestListener<T> implements Response.ErrorListener, Response.Listener<T> {

    /**
     * Set through setTag; this class does not read it itself.
     */
    protected RequestTag tag;

    public void onStart() {
    }

    public void onError(RequestError error) {
        String errorText;

        Logger.error("网络请求返回响应码：" + error.getErrorMsg());
        // A null or empty message is replaced by a fixed fallback text before the toast.
        if (UmsStringUtils.isEmpty(error.getErrorMsg())) {
            errorText = "没有错误信息";
        } else {
            errorText = error.getErrorMsg();
        }
        Toast.makeText(MyApp.getAppContext(), errorText, Toast.LENGTH_SHORT).show();
    }

    public void onError(VolleyError error, RequestError requestError) {
    }

    public abstract void onSuccess(T response);

    @Override
    public final void onErrorResponse(VolleyError error) {
        String errorMsg = error.getMessage();
        // The first matching branch wins, so branch order decides the message when an error
        // matches more than one class.
        if (error instanceof TimeoutError) {
            errorMsg = "连接超时";
        } else if (error instanceof ServerError) {
            errorMsg = "服务器无响应";
        } else if (error instanceof RedirectError) {
            errorMsg = "重定向错误";
        } else if (error instanceof ParseError) {
            errorMsg = "数据解析失败";
        } else if (error instanceof NoConnectionError) {
            errorMsg = "网络无法连接";
        } else if (error instanceof NetworkError) {
            errorMsg = "网络连接失败";
        } else if (error instanceof AuthFailureError) {
            // Auth failures open the login screen and skip logging and both onError callbacks.
            BaseActivity.toLogin();
            return;
        }

        Logger.logStackTrace(error);

        RequestError requestError = null;
        String errorCode = error.respCode;
        // A server respCode takes priority over the class-based message, so a body error from
        // NetWorkRequest keeps its own code and errMsg; Integer.valueOf needs a numeric code.
        if (errorCode != null) {
            requestError = new RequestError(Integer.valueOf(errorCode), error.errMsg);
        } else {
            requestError = new RequestError(errorMsg);
        }
        onError(requestError);
        onError(error, requestError);
    }

    @Override
    public final void onResponse(T response) {
        onSuccess(response);
    }

    public void setTag(RequestTag tag) {
        this.tag = tag;
    }
}
