package com.taltalio.medicare.bean;

/**
 * 医保结算推送消息
 */
public class PushMsg {
    /**
     * messageType is a free string, and billSn and traceNo share names with fields of
     * MisRecord.MisItem and CountYbResult.
     */
    private String messageType;
    private String appId;
    private String billSn;
    private String traceNo;

    public String getMessageType() {
        return messageType;
    }

    public String getAppId() {
        return appId;
    }

    public String getBillSn() {
        return billSn;
    }

    public String getTraceNo() {
        return traceNo;
    }
}
