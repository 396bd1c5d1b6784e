/*
 * Request and reply for the list of certificate cards the user has bound. Params names the reply
 * class and the gateway path, and containsCertCard then checks the reply's detail list by type.
 */
package com.talnedor.lysmk.net.action;

import android.text.TextUtils;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

import java.util.List;

/**
 * @desp :  获取已绑定的认证卡列表（社保卡、公积金卡等）
 */
public class GetCertCardListAction {

    /**
     * No request fields beyond the base request.
     */
    public static class Params extends RequestParams {

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            // BASE_URL already ends in a slash, so the path is appended without one.
            return NetApi.BaseUrl.BASE_URL + "card/cert-card-list";
        }
    }

    public static class Response extends BaseResponse {
        public List<DetailBean> detail;

        public static class DetailBean {
            /**
             * 证件类型 01 社保卡
             */
            public String certType;
        }

        /**
         * 列表中是否有该类型的认证卡; a null list has none.
         */
        public static boolean containsCertCard(String type, List<DetailBean> detail) {
            if (detail == null) {
                return false;
            }
            for (DetailBean bean : detail) {
                // TextUtils.equals treats two nulls as equal, so a null type matches an entry
                // whose certType is null.
                if (TextUtils.equals(type, bean.certType)) {
                    return true;
                }
            }
            return false;
        }
    }
}
