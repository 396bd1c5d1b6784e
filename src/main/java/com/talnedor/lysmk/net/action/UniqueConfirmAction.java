/*
 * Sends one user identifier to user/unique-confirm, and reads back a masked phone number, a masked
 * name and a flag. setUserNameOrMobile decides which of the three request fields the identifier
 * fills.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;
import com.talnedor.lysmk.util.CertIdValidator;

/**
 * 用户身份确认
 */
public class UniqueConfirmAction {

    public static class Params extends RequestParams {

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "user/unique-confirm";
        }

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        /**
         * @return 是否为手机号
         */
        public boolean setUserNameOrMobile(String usernameOrMobile) {
            // Checks three cases in order. A 1 followed by exactly ten digits fills mobile and
            // returns true, e.g. 13800000000. Otherwise, a value CertIdValidator accepts fills
            // certifId, and anything else fills userName; both of these return false. A null
            // argument throws from matches. Fields set by earlier calls are not cleared.
            boolean isMobile = usernameOrMobile.matches("^1\\d{10}$");
            if (isMobile) {
                mobile = usernameOrMobile;
            } else if (CertIdValidator.isValidCertId(usernameOrMobile)) {
                certifId = usernameOrMobile;
            } else {
                userName = usernameOrMobile;
            }
            return isMobile;
        }

        /**
         * 11位手机号
         */
        public String mobile;

        /**
         * 身份证号
         */
        public String certifId;
        /**
         * 用户名
         */
        public String userName;
    }

    public static class Response extends BaseResponse {

        /**
         * 手机号(脱敏)
         */
        public String phoneNo;
        public String flag;
        /**
         * 用户姓名（脱敏）
         */
        public String userName;
    }
}
