/*
 * Single process-wide holder of the register info that the register steps share.
 * getUserRegisterInfo creates an empty info on first use, and setUserRegisterInfo replaces it.
 * clear drops both the info and the instance, so the next getInstance starts fresh.
 */
package com.talnedor.lysmk.activity.login;

import com.talnedor.lysmk.net.action.UserRegisterAction;

public class UserRegisterInfoHolder
{
    private static UserRegisterInfoHolder instance = null;
    private UserRegisterInfo userRegisterInfo;
    
    private UserRegisterInfoHolder()
    {
    }
    
    /**
     * Null is checked outside and inside the lock, so the lock is taken only while no instance
     * exists yet.
     */
    public static UserRegisterInfoHolder getInstance()
    {
        if (null == instance)
        {
            synchronized (UserRegisterInfoHolder.class)
            {
                if (null == instance)
                {
                    instance = new UserRegisterInfoHolder();
                }
            }
        }
        return instance;
    }
    
    protected void setUserRegisterInfo(UserRegisterInfo info)
    {
        this.userRegisterInfo = info;
    }
    
    public UserRegisterInfo getUserRegisterInfo()
    {
        // Never returns null: an empty info is created here when none has been set.
        if (null == this.userRegisterInfo)
        {
            synchronized (UserRegisterAction.class)
            {
                this.userRegisterInfo = new UserRegisterInfo();
            }
        }
        return this.userRegisterInfo;
    }
    
    public void clear()
    {
        this.userRegisterInfo = null;
        // A caller still holding the old holder keeps using it. Later getInstance calls get a new,
        // empty holder.
        instance = null;
    }
}
