/*
 * Read-only result of a third-party account login: user type and personal and enterprise
 * authentication statuses as ints, plus third-party user id, real name, legal person ID and
 * enterprise name. The last four share names with extras MZTLegalRegistActivity reads.
 */
package com.pelnetro.citizencloud.dto;

/**
 * 三方账号密码登录结果
 */
public class MztLoginResultDTO {
    private int userType;
    private int userPersonAuthStatus;
    private int userEnterpriseAuthStatus;
    private String thirdUserId;
    private String trueName;
    private String relPersonCreditID;
    private String enterpriseName;

    public int getUserType() {
        return userType;
    }

    public int getUserPersonAuthStatus() {
        return userPersonAuthStatus;
    }

    public int getUserEnterpriseAuthStatus() {
        return userEnterpriseAuthStatus;
    }

    public String getThirdUserId() {
        return thirdUserId;
    }

    public String getTrueName() {
        return trueName;
    }

    public String getRelPersonCreditID() {
        return relPersonCreditID;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }
}
