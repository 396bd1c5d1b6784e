/*
 * Mutable holder of the account-opening launch parameters: name, ID number, phone, bank card,
 * platform code, two template numbers and a blacklist-check flag. OSignAppManager keeps one in a
 * static field, replaced on each construction. handleLaunchIntent fills it from the launching
 * intent, writing "" for string keys that are absent.
 */
package com.dorsaza.openaccount.contract;

/**
 * 调用方传入的开户参数（由 OSignAppManager.handleLaunchIntent 填入）。
 */
public class ContractDetail {
    private String name;
    private String idNumber;
    private String phone;
    private String bankCard;
    private String platCode;
    private String activateParam;
    /**
     * handleLaunchIntent sets this only when isOfferOtherInfo is true, so it can keep a value from
     * an earlier launch.
     */
    private String registerParam;
    /**
     * Stays false until handleLaunchIntent copies the launch flag, and is set to false when that
     * key is absent.
     */
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public String getPlatCode() {
        return platCode;
    }

    public void setPlatCode(String platCode) {
        this.platCode = platCode;
    }

    /** 人脸签约的协议模板号 */
    public String getActivateParam() {
        return activateParam;
    }

    public void setActivateParam(String activateParam) {
        this.activateParam = activateParam;
    }

    /** 银行卡签约的协议模板号 */
    public String getRegisterParam() {
        return registerParam;
    }

    public void setRegisterParam(String registerParam) {
        this.registerParam = registerParam;
    }

    /** 是否校验黑名单 */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
