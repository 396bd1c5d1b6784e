package com.taltalio.medicare.bean;

/**
 * 收银台订单查询结果
 */
public class OrderQuery {
    /**
     * Top-level status of the cashier query; the charge state itself sits in the nested result,
     * which is null when the reply has no such object, so check it before reading chargeStat.
     */
    private String status;
    private Result result;

    public String getStatus() {
        return status;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String chargeStat;

        public String getChargeStat() {
            return chargeStat;
        }
    }
}
