/*
 * Uploads user access records: Params carries the records and their count to the upload endpoint,
 * and getConvertClass names Response, which adds no fields of its own.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

/**
 * @desp :  调用接口上传用户访问记录
 */
public class AccessRecordUploadAction {
    public static class Params extends RequestParams {
        /**
         * Typed as Object, so the caller chooses the structure of the records it holds.
         */
        public Object detail;
        public String count;//count数量和detail里面的条数要一致

        @Override
        public Class<? extends com.talnedor.lysmk.net.BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "user/access-record/upload";
        }
    }

    public static class Response extends BaseResponse {
    }
}
