/*
 * Serializable response model with public string fields for status, response code, error text and
 * raw JSON.
 */
package com.talnedor.lysmk.net;

import java.io.Serializable;

/**
 * 描述：通用的model 作为返回数据的基类</br>
 */
public class BaseResponse implements Serializable {
    public String statusCode;
    public String statusInfo;
    public String respCode;
    public String errMsg;
    public String json;

    public BaseResponse() {
    }

    /**
     * Compares against the literal "200", so a null respCode also counts as an error.
     */
    public boolean hasError() {
        return !"200".equals(respCode);
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "statusCode='" + statusCode + '\'' +
                ", statusInfo='" + statusInfo + '\'' +
                ", respCode='" + respCode + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", json='" + json + '\'' +
                '}';
    }

}
