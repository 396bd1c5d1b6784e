/*
 * Read-only holder for user details from Alipay authorization: an int error code with its message,
 * the name, ID number and phone, and a separate registered phone. Only getters exist, so nothing
 * here sets the fields.
 */
package com.pelnetro.citizencloud.dto;

/**
 * 支付宝授权后的用户信息；errorCode 标明是否已注册
 */
public class AliUserInfoDTO {
    private int errorCode;
    private String errorMsg;
    private String name;
    private String idCard;
    private String phone;
    private String registedPhone;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getName() {
        return name;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getPhone() {
        return phone;
    }

    public String getRegistedPhone() {
        return registedPhone;
    }
}
