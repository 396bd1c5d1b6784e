/*
 * Read-only session result holding the user token id and the phone number, exposed through getters
 * only.
 */
package com.pelnetro.citizencloud.dto;

/**
 * 登录（注册）结果，即会话内容
 */
public class LoginResultDTO {
    private String userTokenId;
    private String phone;

    public String getUserTokenId() {
        return userTokenId;
    }

    public String getPhone() {
        return phone;
    }
}
