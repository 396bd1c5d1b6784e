/*
 * Holds a settlement history: totalCount as text plus bills already grouped by month, each MisBill
 * holding its MisItem rows. The grouping comes from the reply itself; this class neither sorts nor
 * merges months, so combining two replies that share a month leaves that month in two MisBill
 * entries.
 */
package com.taltalio.medicare.bean;

import java.util.List;

/**
 * 结算记录，按月分组
 */
public class MisRecord {
    private String totalCount;
    private List<MisBill> bills;

    public String getTotalCount() {
        return totalCount;
    }

    public List<MisBill> getBills() {
        return bills;
    }

    public static class MisBill {
        /**
         * Kept as sent; when it is a yyyyMM string, TimeUtils.getDbDateToDefine can render it for
         * display.
         */
        private String month;
        private List<MisItem> list;

        public String getMonth() {
            return month;
        }

        public List<MisItem> getList() {
            return list;
        }
    }

    /**
     * One settled bill; billSn is the key a PushMsg with the same field name would match.
     */
    public static class MisItem {
        private String billSn;
        private String hospitalName;
        private String deptName;
        private String transTime;
        private String totalFee;

        public String getBillSn() {
            return billSn;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public String getDeptName() {
            return deptName;
        }

        public String getTransTime() {
            return transTime;
        }

        public String getTotalFee() {
            return totalFee;
        }
    }
}
