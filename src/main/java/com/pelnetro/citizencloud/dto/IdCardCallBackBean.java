/*
 * Read-only holder for the name and ID number returned by certification.
 */
package com.pelnetro.citizencloud.dto;

/**
 * 芝麻认证结果：姓名与证件号
 */
public class IdCardCallBackBean {
    private String name;
    private String idCard;

    public String getName() {
        return name;
    }

    public String getIdCard() {
        return idCard;
    }
}
