/*
 * A serializable holder that pairs a person's name and ID card number with a certification URL and
 * a bizNo, all strings with plain accessors and no checks.
 */
package com.pelnetro.citizencloud.params;

import java.io.Serializable;

/**
 * <p>
 * 芝麻信用人脸认证数据
 * </p>
 */
public class ZhimaCertDTO implements Serializable {

    /**
     * Fixed at 1 so Java serialization does not derive a version from the class shape; adding a
     * field keeps older serialized forms readable, with the new field left null.
     */
    private static final long serialVersionUID = 1L;

    /** 姓名 */
    private String name;

    /** 身份证 */
    private String idCard;

    /** 人脸认证URL */
    private String certUrl;

    /** 人脸认证BizId */
    private String bizNo;


    public String getBizNo() {
        return bizNo;
    }

    public String getCertUrl() {
        return certUrl;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getName() {
        return name;
    }

    public void setBizNo(String bizNo) {
        this.bizNo = bizNo;
    }

    public void setCertUrl(String certUrl) {
        this.certUrl = certUrl;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setName(String name) {
        this.name = name;
    }
}
