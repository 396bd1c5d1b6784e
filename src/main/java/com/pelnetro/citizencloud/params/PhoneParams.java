/*
 * Adds a phone number, verification code and send content to IDParams and is the shared parent of
 * LoginParams, BankCardParams and CustParams, so changes here reach all three and, through
 * LoginParams, EnterpriseRegisterParams too.
 */
package com.pelnetro.citizencloud.params;

public class PhoneParams extends IDParams {

    private static final long serialVersionUID = -710418587896682586L;

    /** 手机用户名 **/
    private String phone;

    /** 验证码 **/
    private String vertifyCode;

    /** 发送内容 **/
    private String sendContent;

    public String getPhone() {
        return phone;
    }

    public String getSendContent() {
        return sendContent;
    }

    public String getVertifyCode() {
        return vertifyCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSendContent(String sendContent) {
        this.sendContent = sendContent;
    }

    public void setVertifyCode(String vertifyCode) {
        this.vertifyCode = vertifyCode;
    }
}
