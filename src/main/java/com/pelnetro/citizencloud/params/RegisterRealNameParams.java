/*
 * Mutable request body for real-name registration that accumulates certificate details, area,
 * phone, password, bank card number, certification business number, face-auth mode and three photo
 * references before one submit. Being Serializable through BaseParams, it can travel in an Intent
 * or Bundle, and ApiClient adds any missing common fields.
 */
package com.pelnetro.citizencloud.params;

/**
 * 实名注册：注册各步骤依次填写，最后一步提交。
 */
public class RegisterRealNameParams extends BaseParams {
    /**
     * A fixed version id keeps serialized instances readable while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /** 证件类型 **/
    private String certificateType;
    /** 证件姓名 **/
    private String certificateName;
    /** 证件号码 **/
    private String certificateNum;
    /** 区域编号 **/
    private String domainName;
    /** 手机号 **/
    private String phone;
    /** 密码（Base64） **/
    private String password;
    /** 银行卡号 **/
    private String acctNo;
    /** 认证业务号 **/
    private String bizNo;
    /** 人脸认证方式 **/
    private int faceAuthModeType;
    /** 证件正面照 **/
    private String fileName;
    /** 正面照大小 **/
    private String size;
    /** 证件背面照 **/
    private String backFileName;
    /** 背面照大小 **/
    private String backSize;
    /** 手持证件照 **/
    private String handleFileName;
    /** 手持照大小 **/
    private String handleSize;

    public String getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    public String getCertificateName() {
        return certificateName;
    }

    public void setCertificateName(String certificateName) {
        this.certificateName = certificateName;
    }

    public String getCertificateNum() {
        return certificateNum;
    }

    public void setCertificateNum(String certificateNum) {
        this.certificateNum = certificateNum;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Stores the value exactly as given; encoding to Base64 is up to the caller.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getAcctNo() {
        return acctNo;
    }

    public void setAcctNo(String acctNo) {
        this.acctNo = acctNo;
    }

    public String getBizNo() {
        return bizNo;
    }

    public void setBizNo(String bizNo) {
        this.bizNo = bizNo;
    }

    /**
     * An int, so an unset mode is sent as 0, whereas unset string fields are dropped by Gson as
     * null.
     */
    public int getFaceAuthModeType() {
        return faceAuthModeType;
    }

    public void setFaceAuthModeType(int faceAuthModeType) {
        this.faceAuthModeType = faceAuthModeType;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Each of the three photos (front, back, handheld) has its own name and size setter pair, and
     * nothing here checks that both halves of a pair are set.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getBackFileName() {
        return backFileName;
    }

    public void setBackFileName(String backFileName) {
        this.backFileName = backFileName;
    }

    public String getBackSize() {
        return backSize;
    }

    public void setBackSize(String backSize) {
        this.backSize = backSize;
    }

    public String getHandleFileName() {
        return handleFileName;
    }

    public void setHandleFileName(String handleFileName) {
        this.handleFileName = handleFileName;
    }

    public String getHandleSize() {
        return handleSize;
    }

    public void setHandleSize(String handleSize) {
        this.handleSize = handleSize;
    }
}
