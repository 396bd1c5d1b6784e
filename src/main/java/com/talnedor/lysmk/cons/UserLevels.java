/*
 * Reads the current user's real-name level and photo types from the session's login info, treating
 * a missing user or a non-numeric level as 0 and comparing levels against thresholds.
 */
package com.talnedor.lysmk.cons;

import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.net.action.UserLoginAction;
import com.talnedor.opensdk.util.UmsLog;

/**
 * 用户等级业务描述类.
 */
public class UserLevels {
    /**
     * 实名等级.
     */
    public static int getRealNameLevel() {
        // With no user or a non-integer realNameLevel the default 0 is returned; the parse failure
        // is only logged.
        int realNameLevel = 0;
        UserLoginAction.UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        if (userInfo != null) {
            try {
                realNameLevel = Integer.valueOf(userInfo.realNameLevel);
            } catch (Exception e) {
                UmsLog.i("$$$$$$ userLevel is NOT integer");
            }
        }
        return realNameLevel;
    }

    /**
     * Levels outside 1 to 3, including the 0 fallback from getRealNameLevel, take the default
     * branch.
     */
    public static String getLevelName(int realNameLevel) {
        switch (realNameLevel) {
            case 1:
                return "";
            case 2:
                return "";
            case 3:
                return "";
            default:
                return "";
        }
    }

    /**
     * No user always gives false; with a user, an unparseable level counts as 0, so a stored "2"
     * checked against 3 returns false.
     */
    public static boolean isRealNameLevelAtLeast(int realNameLevel) {
        UserLoginAction.UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        if (userInfo == null) {
            return false;
        }
        int currentLevel = 0;
        try {
            currentLevel = Integer.valueOf(userInfo.realNameLevel);
        } catch (Exception e) {
        }
        return currentLevel >= realNameLevel;
    }

    public static boolean hasPhotoType(int typeCode) {
        boolean result = false;
        UserLoginAction.UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        if (userInfo != null) {
            String photoType = userInfo.photoType;
            if (photoType != null) {
                // Matches by substring, so photoType "12" matches codes 1, 2 and 12.
                result = photoType.contains(String.valueOf(typeCode));
            }
        }
        return result;
    }

    public static int getPhotoVerifiedFlag() {
        return hasPhotoType(2) ? 1 : 0;
    }
}
