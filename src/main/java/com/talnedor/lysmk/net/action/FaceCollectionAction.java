/*
 * Uploads a face photo: Params sends the photo data and a photo type to the upload endpoint, and
 * Response has no fields of its own.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

/**
 * @desp :  人脸采集上传
 */
public class FaceCollectionAction {
    public static class Params extends RequestParams {
        public String photo;
        /**
         * A primitive int, so it is sent as 0 unless set.
         */
        public int photoType;//	1

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "user/photo/upload";
        }
    }

    public static class Response extends BaseResponse {

    }
}
