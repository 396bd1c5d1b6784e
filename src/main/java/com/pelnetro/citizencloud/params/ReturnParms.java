/*
 * Pairs a return URL with a business number, both plain strings set and read through accessors
 * without checks.
 */
package com.pelnetro.citizencloud.params;

public class ReturnParms {
    private String returnUrl;
    private String bizNo;

    public String getBizNo() {
        return bizNo;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setBizNo(String bizNo) {
        this.bizNo = bizNo;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

}
