/*
 * Holds a domain name and a phone number as plain strings; both stay null until set, and the
 * setters store any value without checks.
 */
package com.pelnetro.citizencloud.params;

public class AppealParams {

    private String domainName;

    private String phone;

    public String getDomainName() {
        return domainName;
    }

    public String getPhone() {
        return phone;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
