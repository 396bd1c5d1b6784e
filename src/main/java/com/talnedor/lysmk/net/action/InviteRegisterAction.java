package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

/**
 * 推荐注册
 */
public class InviteRegisterAction {
    public static class Params extends RequestParams {

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "user/invite";
        }
    }

    /**
     * The QR image comes two ways: inline as base64 in qrCode, and as a link in imageUrl. A caller
     * may use whichever is set.
     */
    public static class Response extends BaseResponse {

        public String content;//分享内容的文案
        public String title;//微信内容的标题
        public String url;//分享注册的url
        public String qrCode;//分享注册的二维码图片的base64字段
        public String imageUrl;//分享注册的二维码图片的链接imageUrl
    }
}
