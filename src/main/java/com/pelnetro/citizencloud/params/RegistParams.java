/*
 * Registration input held entirely as strings: phone, name, certificate type, number and name,
 * password, enterprise and legal representative details, a local-registration flag, an enterprise
 * type, three image names each with a size, and a third-party user ID. It extends nothing, and
 * each field has a matching getter and setter that store the value without checks or conversion.
 * All fields except thirdUserId are public, so code can also bypass the accessors and write them
 * directly.
 */
package com.pelnetro.citizencloud.params;

public class RegistParams {

    /** 用户手机号码 **/
    public String phone;

    /** 用户真实姓名 **/
    public String trueName;

    /** 用户证件类型 **/
    public String certificateType;

    /** 用户证件号码 **/
    public String certificateNum;

    /** 用户证件名 **/
    public String certificateName;

    /** 用户密码 **/
    public String password;

    /** 企业名称 **/
    public String enterpriseName;

    /** 法定代表人姓名 **/
    public String displayName;

    /** 统一社会信用码 **/
    public String unifiedCresitCode;

    /** 营业执照号码 **/
    public String businessLicense;

    /** 组织机构代码 **/
    public String organizationCode;

    /** 法定代表人证件号码（号） **/
    public String relPersonCreditID;

    /** 是否为本地注册 **/
    public String isLocal;

    /** 法人图片 **/
    public String fileName;

    /** 法人图片大小 **/
    public String size;

    /**
     * The image fields come in name-and-size pairs (fileName with size, backFileName with
     * backSize, handleFileName with handleSize), and nothing keeps each pair consistent when only
     * one is set.
     */
    public String backFileName;

    public String handleFileName;

    public String backSize;

    public String handleSize;

    /**
     * Kept as a String here, while EnterpriseRegisterParams stores enterpriseType as an int; "2"
     * must be parsed to 2 when copied over, and null or non-numeric text makes Integer.parseInt
     * throw.
     */
    public String enterpriseType;

    public String getBackFileName() {
        return backFileName;
    }

    public String getBackSize() {
        return backSize;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public String getCertificateName() {
        return certificateName;
    }

    public String getCertificateNum() {
        return certificateNum;
    }

    public String getCertificateType() {
        return certificateType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public String getEnterpriseType() {
        return enterpriseType;
    }

    public String getFileName() {
        return fileName;
    }

    public String getHandleFileName() {
        return handleFileName;
    }

    public String getHandleSize() {
        return handleSize;
    }

    /**
     * Returns the flag exactly as stored, so "1", "true" or null all pass through unchanged; any
     * meaning is decided by the caller.
     */
    public String getIsLocal() {
        return isLocal;
    }

    public String getOrganizationCode() {
        return organizationCode;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public String getRelPersonCreditID() {
        return relPersonCreditID;
    }

    /**
     * Sizes are strings, so "1024" and "1k" are both accepted; numeric limits need parsing by the
     * caller.
     */
    public String getSize() {
        return size;
    }

    /**
     * Unlike the other fields this one is private, so it can only be read or written through
     * getThirdUserId and setThirdUserId.
     */
    private String thirdUserId;

    public String getThirdUserId() {
        return thirdUserId;
    }

    public String getTrueName() {
        return trueName;
    }

    public String getUnifiedCresitCode() {
        return unifiedCresitCode;
    }

    public void setBackFileName(String backFileName) {
        this.backFileName = backFileName;
    }

    public void setBackSize(String backSize) {
        this.backSize = backSize;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    public void setCertificateName(String certificateName) {
        this.certificateName = certificateName;
    }

    public void setCertificateNum(String certificateNum) {
        this.certificateNum = certificateNum;
    }

    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public void setEnterpriseType(String enterpriseType) {
        this.enterpriseType = enterpriseType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setHandleFileName(String handleFileName) {
        this.handleFileName = handleFileName;
    }

    public void setHandleSize(String handleSize) {
        this.handleSize = handleSize;
    }

    public void setIsLocal(String isLocal) {
        this.isLocal = isLocal;
    }

    public void setOrganizationCode(String organizationCode) {
        this.organizationCode = organizationCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRelPersonCreditID(String relPersonCreditID) {
        this.relPersonCreditID = relPersonCreditID;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setThirdUserId(String thirdUserId) {
        this.thirdUserId = thirdUserId;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public void setUnifiedCresitCode(String unifiedCresitCode) {
        this.unifiedCresitCode = unifiedCresitCode;
    }


}
