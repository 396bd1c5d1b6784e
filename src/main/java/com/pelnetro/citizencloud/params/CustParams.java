/*
 * Adds a public domain name, also reachable through its accessors, to what PhoneParams carries.
 */
package com.pelnetro.citizencloud.params;

/**
 * 获取客户信息
 */
public class CustParams extends PhoneParams {
    /** 区域编号 **/
    public String domainName;
    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }
}
