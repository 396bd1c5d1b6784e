// Stand-in for the ICBC pay SDK (com.icbc.paysdk.model.PayResp), which no registry serves.
// tranCode "1" means paid; the stand-in API never reports it (a test may build one).
package com.icbc.paysdk.model;

public class PayResp {
    private String tranCode;
    private String tranMsg;

    public String getTranCode() {
        return tranCode;
    }

    public void setTranCode(String tranCode) {
        this.tranCode = tranCode;
    }

    public String getTranMsg() {
        return tranMsg;
    }

    public void setTranMsg(String tranMsg) {
        this.tranMsg = tranMsg;
    }
}
