/*
 * Requests user/info for a uid or userName and converts the reply into UserLoginAction.UserInfo,
 * so login and this query fill the same user object type.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

/**
 * 用户信息查询
 */
public class UserInfoAction {

    public static class Params extends RequestParams {

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "user/info";
        }

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            // Points at UserLoginAction.UserInfo rather than a local Response, so new fields there
            // also apply here.
            return UserLoginAction.UserInfo.class;
        }

        /**
         * uid
         */
        public String uid;
        /**
         * 用户名
         */
        public String userName;

    }
}
