/*
 * Plain holder of four strings about an agreement: its URL, contract number, sign type and notice
 * status. Each value is null until its setter runs, and no value is checked or converted. Each
 * construction of OSignAppManager creates one and hands it out through getStoreManager.
 */
package com.dorsaza.openaccount.contract;

/**
 * 协议信息：协议地址、合同编号、签约方式与通知状态。
 */
public class AgreementInfo {
    private String agreementUrl;
    private String contractNo;
    private String signType;
    private String noticeStatue;

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getNoticeStatue() {
        return noticeStatue;
    }

    public void setNoticeStatue(String noticeStatue) {
        this.noticeStatue = noticeStatue;
    }
}
