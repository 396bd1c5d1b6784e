/*
 * Holds a domain name, phone and verification code as public fields with matching accessors; it
 * extends nothing, so it shares no code with the same-named fields in PhoneParams.
 */
package com.pelnetro.citizencloud.params;

public class VolideParams {
    /** 区域编号 **/
    public String domainName;
    /** 手机号 **/
    public String phone;
    /** 验证码 **/
    public String vertifyCode;

    public String getDomainName() {
        return domainName;
    }

    public String getPhone() {
        return phone;
    }

    public String getVertifyCode() {
        return vertifyCode;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVertifyCode(String vertifyCode) {
        this.vertifyCode = vertifyCode;
    }

}
