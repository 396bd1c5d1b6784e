/*
 * Carries three string fields with getters only; with no setters or constructor, values arrive
 * only through reflective JSON mapping, and being Serializable lets the whole object go through
 * Java serialization.
 */
package com.taltalio.medicare.bean;

import java.io.Serializable;

/**
 * 医保结算下单结果：自付部分的收银台数据payBean与流水号
 */
public class CountYbResult implements Serializable {
    private String payBean;
    private String traceNo;
    private String outTradeNo;

    public String getPayBean() {
        return payBean;
    }

    public String getTraceNo() {
        return traceNo;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }
}
