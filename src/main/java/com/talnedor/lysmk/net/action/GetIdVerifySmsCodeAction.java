package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

import java.util.List;

/**
 * @desp : 一证通校验信息第三方
 */
public class GetIdVerifySmsCodeAction {
    public static class Params extends RequestParams {
        /**
         * Only the mobile number is sent.
         */
        public String mobileNo;

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return "" + NetApi.BaseUrl.BASE_URL;
        }
    }

    /**
     * detail is a List of PeopleCredit items.
     */
    public static class Response extends BaseResponse {
        /*
        status	N	0：成功，1：失败
        statusMsg	N	400xx：第三方返回接入错误
        remark	N	失败原因
        detail	N
        itemCode	N	诚信项代码(A,B,C,D,E,M,H)
        itemName	N	诚信项中文名称
        */
        public List<PeopleCredit> detail;
    }
}
