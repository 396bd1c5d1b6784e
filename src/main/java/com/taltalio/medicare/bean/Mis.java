/*
 * Models bills awaiting settlement: a list of main records, each with patient, department, doctor,
 * prescription time and amount fields, an open-ended string map and its own list of item rows.
 * Every value stays a string as delivered, so any arithmetic on fee or rechargeAmount needs
 * parsing by the caller, and absent JSON keys leave fields null.
 */
package com.taltalio.medicare.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 待结算的门诊账单
 */
public class Mis implements Serializable {
    private List<MisMainList> mainList;

    public List<MisMainList> getMainList() {
        return mainList;
    }

    /**
     * One bill header together with the item rows that belong to it in detailList.
     */
    public static class MisMainList implements Serializable {
        private String name;
        private String cardNo;
        private String voucherNo;
        private String applyDepaName;
        private String applyDoctorName;
        private String recipeTime;
        private String fee;
        private String patientType;
        private String rechargeAmount;
        /**
         * Extra key/value pairs from the reply; this class fixes no keys, so readers must cope
         * with a missing key or a null map.
         */
        private Map<String, String> extra;
        private List<MisDetailList> detailList;

        public String getName() {
            return name;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getVoucherNo() {
            return voucherNo;
        }

        public String getApplyDepaName() {
            return applyDepaName;
        }

        public String getApplyDoctorName() {
            return applyDoctorName;
        }

        public String getRecipeTime() {
            return recipeTime;
        }

        public String getFee() {
            return fee;
        }

        public String getPatientType() {
            return patientType;
        }

        public String getRechargeAmount() {
            return rechargeAmount;
        }

        public Map<String, String> getExtra() {
            return extra;
        }

        public List<MisDetailList> getDetailList() {
            return detailList;
        }
    }

    /**
     * One charge line; fee is text like the bill's total, and nothing here checks that the lines
     * add up to it.
     */
    public static class MisDetailList implements Serializable {
        private String itemName;
        private String itemSpec;
        private String unit;
        private String fee;

        public String getItemName() {
            return itemName;
        }

        public String getItemSpec() {
            return itemSpec;
        }

        public String getUnit() {
            return unit;
        }

        public String getFee() {
            return fee;
        }
    }
}
