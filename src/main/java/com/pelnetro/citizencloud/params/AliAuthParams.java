/*
 * Request body for exchanging an Alipay authorization code for user info: the code and an area
 * name, on top of the common BaseParams fields that ApiClient adds when absent.
 */
package com.pelnetro.citizencloud.params;

/**
 * 支付宝授权码换取用户信息
 */
public class AliAuthParams extends BaseParams {
    private static final long serialVersionUID = 1L;

    /** 授权码 **/
    private String code;
    /** 区域编号 **/
    private String domainName;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }
}
