/*
 * Wraps a list of hospitals, each with a name, a settlement URL and its own app id and secret; the
 * outer object and every Hosp are Serializable, and getHospitalList returns the stored list
 * itself, null when the reply lacks that key.
 */
package com.taltalio.medicare.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 医院列表，每个医院有自己的结算地址与应用参数
 */
public class HospList implements Serializable {
    private List<Hosp> hospitalList;

    public List<Hosp> getHospitalList() {
        return hospitalList;
    }

    public static class Hosp implements Serializable {
        private String hospName;
        private String url;
        private String appId;
        private String appSecret;

        public String getHospName() {
            return hospName;
        }

        public String getUrl() {
            return url;
        }

        public String getAppId() {
            return appId;
        }

        public String getAppSecret() {
            return appSecret;
        }
    }
}
