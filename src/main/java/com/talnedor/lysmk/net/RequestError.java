/*
 * Carries a numeric code and a message for failed requests, with 500 as the code unless a
 * constructor sets it.
 */
package com.talnedor.lysmk.net;

/**
 * 请求异常封装类
 */

public class RequestError extends Exception {

    private int errorCode = 500;
    private String errorMsg;

    public RequestError(String detailMessage) {
        super(detailMessage);
        this.errorMsg = detailMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Leaves errorMsg null and errorCode at 500.
     */
    public RequestError(Throwable throwable) {
        super(throwable);
    }
    public RequestError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
    public RequestError(BaseResponse response) {
        super(response.errMsg);
        // respCode must be a decimal integer string, or parseInt throws NumberFormatException.
        this.errorCode = Integer.parseInt(response.respCode);
        this.errorMsg = response.errMsg;
    }

}
