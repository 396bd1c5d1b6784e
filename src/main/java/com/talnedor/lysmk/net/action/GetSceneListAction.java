/*
 * Describes the scene list request: Params carries no fields and maps to user/get-scene-list, and
 * Response holds a list of DetailBean entries, each giving a scene's type, name and verification
 * method as Strings.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

import java.util.List;

public class GetSceneListAction {
    public static class Params extends RequestParams {

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "user/get-scene-list";
        }
    }


    public static class Response extends BaseResponse {

        public List<DetailBean> detail;

        public static class DetailBean {
            public String sceneType;//场景类型
            public String sceneName;//场景名称
            public String verifyType;//验证方式
        }
    }
}
