/*
 * Maps one settlement detail from the platform: patient and department, creation date and time as
 * two strings, the total, a set of amount fields under the platform's own short names, pickup data
 * in Extra and the list of charged items. Every value is a string with a getter only, so fields
 * are set by reflective JSON mapping and stay null for keys the reply omits.
 */
package com.taltalio.medicare.bean;

import java.util.List;

/**
 * 结算明细（金额字段为医保平台的字段名）
 */
public class MisDetail {
    private String userName;
    private String cardNo;
    private String deptName;
    /**
     * Date and time are separate strings, so sorting or comparing records needs both.
     */
    private String crtDate;
    private String crtTime;
    private String drugState;
    private String totalFee;
    /**
     * The amount fields below keep the platform's key names exactly, because reflective mapping
     * matches JSON keys to field names; renaming one breaks its mapping unless an annotation
     * restores the key.
     */
    private String zhzfe0;
    private String grzfe0;
    private String ybzhye;
    private String jkzhye;
    private String jkzhzf;
    private String gjzhzf;
    private String jjzfe0;
    private String gwybz0;
    private String fybfy0;
    private String cfdxje;
    private String bjjjzf;
    private String sybxzf;
    private String mzbzje;
    /**
     * Nested pickup details; null when the reply has no extra block.
     */
    private Extra extra;
    private List<WaitPayDetail> waitPayDetailVOs;

    public String getUserName() {
        return userName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getCrtDate() {
        return crtDate;
    }

    public String getCrtTime() {
        return crtTime;
    }

    public String getDrugState() {
        return drugState;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public String getZhzfe0() {
        return zhzfe0;
    }

    public String getGrzfe0() {
        return grzfe0;
    }

    public String getYbzhye() {
        return ybzhye;
    }

    public String getJkzhye() {
        return jkzhye;
    }

    public String getJkzhzf() {
        return jkzhzf;
    }

    public String getGjzhzf() {
        return gjzhzf;
    }

    public String getJjzfe0() {
        return jjzfe0;
    }

    public String getGwybz0() {
        return gwybz0;
    }

    public String getFybfy0() {
        return fybfy0;
    }

    public String getCfdxje() {
        return cfdxje;
    }

    public String getBjjjzf() {
        return bjjjzf;
    }

    public String getSybxzf() {
        return sybxzf;
    }

    public String getMzbzje() {
        return mzbzje;
    }

    public Extra getExtra() {
        return extra;
    }

    public List<WaitPayDetail> getWaitPayDetailVOs() {
        return waitPayDetailVOs;
    }

    /**
     * drugQrCode is plain text; turning it into an image, for example through
     * ZxingUtils.createBitmap, is left to the caller.
     */
    public static class Extra {
        private String drugQrCode;
        private String callSn;
        private String remark;
        private String drugWindow;
        private String pickDrugNo;

        public String getDrugQrCode() {
            return drugQrCode;
        }

        public String getCallSn() {
            return callSn;
        }

        public String getRemark() {
            return remark;
        }

        public String getDrugWindow() {
            return drugWindow;
        }

        public String getPickDrugNo() {
            return pickDrugNo;
        }
    }

    /**
     * One charged item; num and fee are strings, so any totals need parsing.
     */
    public static class WaitPayDetail {
        private String itemName;
        private String itemSpec;
        private String num;
        private String fee;

        public String getItemName() {
            return itemName;
        }

        public String getItemSpec() {
            return itemSpec;
        }

        public String getNum() {
            return num;
        }

        public String getFee() {
            return fee;
        }
    }
}
