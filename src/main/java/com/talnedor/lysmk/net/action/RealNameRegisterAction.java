/*
 * Submits real-name verification data, including the card number, certifId, mobile, SMS code and
 * real name, to user/verify-info. Its Response extends UserLoginAction.UserInfo, so the reply is
 * read in the same user-info shape that the login call uses.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

public class RealNameRegisterAction {
    public static class Params extends RequestParams {
        public String realNameType;
        public String cardNo;
        public String certifId;
        public String mobile;
        public String smsCode;
        public String userRealName;

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "user/verify-info";
        }
    }

    public static class Response extends UserLoginAction.UserInfo {

    }
}
