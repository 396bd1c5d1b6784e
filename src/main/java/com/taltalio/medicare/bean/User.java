/*
 * Patient data from the token lookup, seven string fields with getters only and filled by
 * reflective mapping. Serializable lets the object go through Java serialization as a whole; each
 * field is null when its key is missing from the reply, so check values such as contactNumber
 * before use.
 */
package com.taltalio.medicare.bean;

import java.io.Serializable;

/**
 * 根据token获取的就诊用户信息
 */
public class User implements Serializable {
    private String cardNo;
    private String cardType;
    private String idNo;
    private String openId;
    private String userName;
    private String userSex;
    private String contactNumber;

    public String getCardNo() {
        return cardNo;
    }

    public String getCardType() {
        return cardType;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserSex() {
        return userSex;
    }

    public String getContactNumber() {
        return contactNumber;
    }
}
