/*
 * Adds an account name, account number and ID card number to PhoneParams, so one object carries
 * these together with the phone, verification code and send content it inherits; nothing checks
 * the values.
 */
package com.pelnetro.citizencloud.params;

public class BankCardParams extends PhoneParams {

    private static final long serialVersionUID = 1L;

    private String acctName; // 账户姓名
    private String acctNo; // 账户号码
    private String idCardno; // 证件号码

    public String getAcctName() {
        return acctName;
    }

    public String getAcctNo() {
        return acctNo;
    }

    public String getIdCardno() {
        return idCardno;
    }

    public void setAcctName(String acctName) {
        this.acctName = acctName;
    }

    public void setAcctNo(String acctNo) {
        this.acctNo = acctNo;
    }

    public void setIdCardno(String idCardno) {
        this.idCardno = idCardno;
    }
}
