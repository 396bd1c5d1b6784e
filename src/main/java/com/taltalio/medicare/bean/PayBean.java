package com.taltalio.medicare.bean;

/**
 * 收银台支付数据中的支付单号
 */
public class PayBean {
    /**
     * Only chargeNo is mapped; Gson ignores the other keys of the cashier data.
     */
    private String chargeNo;

    public String getChargeNo() {
        return chargeNo;
    }
}
