/*
 * Requests user/photo/load for one userName and reads back a single photo string. Per its field
 * comment, that string is a resource key rather than image data.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

/**
 * 用户图片查询
 */
public class UserPhotoLoadAction {

    public static class Params extends RequestParams {

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "user/photo/load";
        }

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        public String userName;
    }

    public static class Response extends BaseResponse {
        /**
         * 照片资源标识(key)字符串
         */
        public String photo;
    }
}
