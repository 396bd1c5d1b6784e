/*
 * Logs a user in through user/login by sending the mobile, smsCode, userPwd, device, session and
 * invite fields, and reads the result into UserInfo. UserInfo also holds user state that callers
 * update locally: its helpers read and write the pay password flag, the comma-separated list of
 * verified photo types, and the real-name level together with its display name.
 */
package com.talnedor.lysmk.net.action;

import android.text.TextUtils;

import com.talnedor.lysmk.cons.UserLevels;
import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

/**
 * 登录
 */
public class UserLoginAction {

    public static class Params extends RequestParams {

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "user/login";
        }

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return UserInfo.class;
        }

        public String mobile;
        public String smsCode;
        public String userPwd;
        public String deviceId;
        public String coSessionId;
        public String inviteCode;

    }


    /**
     * 用户信息返回对象（登录）:
     * userRealNameFuzzy	用户姓名（脱敏）
     * userName	            用户名
     * certifId	            身份证号（18位）
     * certifIdFuzzy	    身份证号（脱敏）
     * mobile	            手机号
     * payPwdSet	        0:未设置,1:已设置
     * mobileFuzzy	        手机号（脱敏）
     * userCfg	            是否允许用户修改脱敏信息（0：否，1：是）
     * userUid	            用户uid
     * blacklist	        是否黑名单（false：否，true：是）
     * reason	            原因
     * frozen	            是否冻结（false：否，true：是）
     * userRealName	        用户真实姓名
     */
    public static class UserInfo extends BaseResponse {

        /**
         * 用户姓名（脱敏）
         */
        public String userRealNameFuzzy;
        public String userName;
        /**
         * 身份证号
         */
        public String certifId;
        /**
         * 身份证号（脱敏）
         */
        public String certifIdFuzzy;
        public String mobile;
        /**
         * 0:未设置,1:已设置
         */
        public String payPwdSet;
        /**
         * 手机号(脱敏)
         */
        public String mobileFuzzy;
        /**
         * 是否允许用户修改脱敏信息（0：否，1：是）
         */
        public String userCfg;
        public String userUid;
        public String blacklist;
        public String reason;
        /**
         * Unlike blacklist, which is kept as a String, frozen is read as a boolean.
         */
        public boolean frozen;
        /**
         * 真实姓名
         */
        public String userRealName;

        /**
         * 用户实名认证审核级别
         */
        public String realNameLevel = "0";
        public String realNameLevelName;
        /**
         * 实名认证 逗号隔开的 照片上传类型字符串
         */
        public String photoType;

        public boolean hasSetPayPwd() {
            // True only when payPwdSet is exactly "1". Null, empty, "0" or any other text counts
            // as not set.
            return !TextUtils.isEmpty(payPwdSet) && payPwdSet.equals("1");
        }

        public void setHasSetPwd(boolean hasSet) {
            // Writes the same "1" and "0" strings that hasSetPayPwd reads, which keeps the two
            // methods consistent.
            if (hasSet) {
                payPwdSet = "1";
            } else {
                payPwdSet = "0";
            }
        }

        /**
         * Adds the given type to the comma-separated photoType field unless it is already present.
         * Starting from empty, 2 gives "2", then 3 gives "2,3", and 2 again leaves "2,3".
         */
        public void setHasVerifiedPhoto(int photoType) {
            StringBuilder type = new StringBuilder();
            if (TextUtils.isEmpty(this.photoType)) {
                type.append(photoType);
            } else {
                type.append(this.photoType);
                String photoTypeStr = String.valueOf(photoType);
                if (!this.photoType.contains(photoTypeStr)) {
                    type.append(",");
                    type.append(photoTypeStr);
                }
            }
            this.photoType = type.toString();
        }

        /**
         * Synchronized on this UserInfo, so realNameLevel and realNameLevelName are written
         * together. Both come from the same level: for example, 2 stores "2" and
         * UserLevels.getLevelName(2).
         */
        public synchronized void upgradeUserLevel(int userLevel) {
            this.realNameLevel = String.valueOf(userLevel);
            this.realNameLevelName = UserLevels.getLevelName(userLevel);
        }
    }
}
