/*
 * Serializable carrier for the data entered across the register steps. The password is read and
 * written only through its getter and setter. The other fields are used directly.
 */
package com.talnedor.lysmk.activity.login;

import java.io.Serializable;

public class UserRegisterInfo implements Serializable
{
    public String mPhoneNumber;
    public String mVerifyCode;
    private String mPasswd;
    public String mRealName;
    public String mUserCreditId;
    
    public String getPassword()
    {
        return mPasswd;
    }
    
    public void setPassword(String pwd)
    {
        mPasswd = pwd;
    }
}
