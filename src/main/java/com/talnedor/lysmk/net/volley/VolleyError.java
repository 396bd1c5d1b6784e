/*
 * Exception for request failures that carries either transport detail (networkResponse,
 * networkTimeMs) or a business result (respCode, errMsg, baseResponse), depending on which
 * constructor built it.
 */
package com.talnedor.lysmk.net.volley;

import com.talnedor.lysmk.net.BaseResponse;

@SuppressWarnings("serial")
public class VolleyError extends Exception {

    public String respCode;
    public String errMsg;
    private BaseResponse baseResponse;

    public BaseResponse getBaseResponse() {
        return baseResponse;
    }

    public NetworkResponse networkResponse;
    /**
     * Stays 0 unless the package-private setter is called.
     */
    private long networkTimeMs;

    public VolleyError() {
        networkResponse = null;
    }

    /**
     * This form sets no exception message and leaves networkResponse null, so read errMsg rather
     * than getMessage().
     */
    public VolleyError(String respCode, String errMsg, BaseResponse baseResponse) {
        this.respCode = respCode;
        this.errMsg = errMsg;
        this.baseResponse = baseResponse;
    }

    /**
     * Unlike the other forms, this one keeps the response, so getNetworkResponse() can return it.
     */
    public VolleyError(NetworkResponse response) {
        networkResponse = response;
    }

    public VolleyError(String exceptionMessage) {
        super(exceptionMessage);
        networkResponse = null;
    }

    public VolleyError(String exceptionMessage, Throwable reason) {
        super(exceptionMessage, reason);
        networkResponse = null;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }

    void setNetworkTimeMs(long networkTimeMs) {
        this.networkTimeMs = networkTimeMs;
    }

    public NetworkResponse getNetworkResponse() {
        return networkResponse;
    }

    public long getNetworkTimeMs() {
        return networkTimeMs;
    }

    public void setBaseResponse(BaseResponse baseResponse) {
        this.baseResponse = baseResponse;
    }
}
