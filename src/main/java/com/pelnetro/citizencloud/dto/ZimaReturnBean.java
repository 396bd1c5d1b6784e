/*
 * Read-only holder for the certification URL and business number returned to start a
 * certification.
 */
package com.pelnetro.citizencloud.dto;

/**
 * 芝麻认证地址与业务号
 */
public class ZimaReturnBean {
    private String certUrl;
    private String bizNo;

    public String getCertUrl() {
        return certUrl;
    }

    public String getBizNo() {
        return bizNo;
    }
}
