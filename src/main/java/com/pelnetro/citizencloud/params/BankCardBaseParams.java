/*
 * Carries one bank card record on top of whatever BaseParams supplies: card and owner identifiers,
 * issuing bank and branch, location, the phone reserved with the bank, and creation and update
 * times. Every member here is a plain getter or setter over a private field, so each value stays
 * null until set and accepts anything, including empty strings.
 */
package com.pelnetro.citizencloud.params;

import java.util.Date;

public class BankCardBaseParams extends BaseParams {

    /**
     * A fixed serialVersionUID means that, when instances are serialized, Java does not derive a
     * version from the class shape, so adding a field does not by itself make older serialized
     * data unreadable.
     */
    private static final long serialVersionUID = 2853342134700672509L;

    private String bankCardId; // 银行卡id
    private String bankSub; // 所属支行
    private String bankType; // 所属银行
    /**
     * Stored separately from bankType, and nothing keeps the two in step; setting one leaves the
     * other unchanged.
     */
    private String bankTypeEn; // 所属银行
    private String cardId; // 银行卡号
    private String city; // 所在城市
    private Date createTime; // 创建时间
    private String province; // 所在省份
    private String reservedPhone; // 银行预留手机号
    private String town; // 所在市县
    private Date updateTime; // 最后一次更新时间
    private String userId; // 用户ID
    private String userName; // 用户姓名

    public String getBankCardId() {
        return bankCardId;
    }

    public String getBankSub() {
        return bankSub;
    }

    public String getBankType() {
        return bankType;
    }

    public String getBankTypeEn() {
        return bankTypeEn;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCity() {
        return city;
    }

    /**
     * The getter returns the same Date object the setter stored, and java.util.Date is mutable, so
     * a caller that changes it also changes this record's time.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public String getProvince() {
        return province;
    }

    public String getReservedPhone() {
        return reservedPhone;
    }

    public String getTown() {
        return town;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setBankCardId(String bankCardId) {
        this.bankCardId = bankCardId;
    }

    public void setBankSub(String bankSub) {
        this.bankSub = bankSub;
    }

    public void setBankType(String bankType) {
        this.bankType = bankType;
    }

    public void setBankTypeEn(String bankTypeEn) {
        this.bankTypeEn = bankTypeEn;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setReservedPhone(String reservedPhone) {
        this.reservedPhone = reservedPhone;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
