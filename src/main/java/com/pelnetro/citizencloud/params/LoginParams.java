/*
 * Login request parameters built on PhoneParams, adding a domain name, password, push client ID,
 * login type and a username. EnterpriseRegisterParams extends this class, so every field here is
 * also part of an enterprise registration object.
 */
package com.pelnetro.citizencloud.params;

public class LoginParams extends PhoneParams {

    private static final long serialVersionUID = -6672036412200647271L;

    /** 区域编号 **/
    private String domainName;

    /** 用户密码 **/
    private String password;

    /** 推送客户端ID **/
    private String pushClientId;

    /** 登录类型 **/
    private int loginType;

    // 身份证号、手机号
    private String username;

    public String getDomainName() {
        return domainName;
    }

    /**
     * Returns 0 when setLoginType was never called, since an int field cannot be null; an explicit
     * 0 and an unset value look the same.
     */
    public int getLoginType() {
        return loginType;
    }

    public String getPassword() {
        return password;
    }

    public String getPushClientId() {
        return pushClientId;
    }

    public String getUsername() {
        return username;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPushClientId(String pushClientId) {
        this.pushClientId = pushClientId;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
