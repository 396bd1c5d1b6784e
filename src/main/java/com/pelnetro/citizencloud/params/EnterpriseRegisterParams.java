/*
 * Enterprise registration data built on LoginParams, so one object holds the inherited phone and
 * login fields plus company identifiers, the legal representative's details, an image name and
 * size, and several numeric flags. Every member is a plain accessor pair with no validation or
 * conversion. Its numeric fields are ints, while RegistParams keeps similarly named values as
 * strings, so moving data between the two needs explicit parsing.
 */
package com.pelnetro.citizencloud.params;

public class EnterpriseRegisterParams extends LoginParams {

    private static final long serialVersionUID = 1L;

    private String businessLicense; // 营业执照号码
    private String organizationCode; // 组织机构代码
    private String address; // 详细地址

    private String unifiedCresitCode; // 统一社会信用代码
    private String relPersonCreditID; // 法定代表人证件号码（号）
    private String trueName; // 真实姓名
    private String fileName; // 法人图片
    /**
     * Size is a string, not a number, so any comparison or limit check must parse it first;
     * Integer.parseInt throws NumberFormatException on null, "" or "12kb".
     */
    private String size; // 图片大小

    private String displayName; // 法定代表人姓名
    private String enterpriseName; // 企业名称
    private String registeredPerson; // 法定代表人证件类型

    /**
     * enterpriseType, isLocal and retriedTime are ints, so they read 0 until set, and an explicit
     * 0 cannot be told apart from a value that was never supplied.
     */
    private int enterpriseType; // 企业类型
    private String confirmedAttrs;
    /**
     * RegistParams holds isLocal as a String; copying "1" from there into this field needs
     * Integer.parseInt("1"), giving 1, and fails with NumberFormatException if the string is null
     * or not numeric.
     */
    private int isLocal;
    private String enterpriseId;

    /**
     * Nothing in this class increments this counter; its value is whatever a caller last passed to
     * setRetriedTime, or 0.
     */
    private int retriedTime;

    public String getAddress() {
        return address;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public String getConfirmedAttrs() {
        return confirmedAttrs;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public int getEnterpriseType() {
        return enterpriseType;
    }

    public String getFileName() {
        return fileName;
    }

    public int getIsLocal() {
        return isLocal;
    }

    public String getOrganizationCode() {
        return organizationCode;
    }

    public String getRegisteredPerson() {
        return registeredPerson;
    }

    public String getRelPersonCreditID() {
        return relPersonCreditID;
    }

    public int getRetriedTime() {
        return retriedTime;
    }

    public String getSize() {
        return size;
    }

    public String getTrueName() {
        return trueName;
    }

    public String getUnifiedCresitCode() {
        return unifiedCresitCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    public void setConfirmedAttrs(String confirmedAttrs) {
        this.confirmedAttrs = confirmedAttrs;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public void setEnterpriseType(int enterpriseType) {
        this.enterpriseType = enterpriseType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setIsLocal(int isLocal) {
        this.isLocal = isLocal;
    }

    public void setOrganizationCode(String organizationCode) {
        this.organizationCode = organizationCode;
    }

    public void setRegisteredPerson(String registeredPerson) {
        this.registeredPerson = registeredPerson;
    }

    public void setRelPersonCreditID(String relPersonCreditID) {
        this.relPersonCreditID = relPersonCreditID;
    }

    public void setRetriedTime(int retriedTime) {
        this.retriedTime = retriedTime;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public void setUnifiedCresitCode(String unifiedCresitCode) {
        this.unifiedCresitCode = unifiedCresitCode;
    }

}
