/*
 * Keeps process-wide static state: the current user, a refresh flag, and getUserInfoMap, which
 * flattens the user's six fields into a key-sorted map.
 */
package com.taltalio.medicare.constant;

import com.taltalio.medicare.bean.User;

import java.util.TreeMap;

public class GlobalConstant {
    public static User mUser;

    public static boolean mNeedRefreshMisList;

    public static TreeMap getUserInfoMap() {
        TreeMap treeMap = new TreeMap();
        // With no user set, an empty map is returned; TreeMap orders keys alphabetically, so
        // cardNo comes first and userSex last.
        if (mUser != null) {
            treeMap.put("cardNo", mUser.getCardNo());
            treeMap.put("cardType", mUser.getCardType());
            treeMap.put("idNo", mUser.getIdNo());
            treeMap.put("openId", mUser.getOpenId());
            treeMap.put("userName", mUser.getUserName());
            treeMap.put("userSex", mUser.getUserSex());
        }
        return treeMap;
    }
}
