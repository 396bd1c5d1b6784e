package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

import java.util.List;

/**
 * @desp :  会员卡列表
 */
public class GetMembershipCardListAction {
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
            return NetApi.BaseUrl.BASE_URL + "card/member-card-list";
        }
    }

    public static class Response extends BaseResponse {
        public boolean success;
        /**
         * count is an int, and nothing here checks it against the size of detail.
         */
        public int count;
        public List<DetailBean> detail;

        public static class DetailBean {
            public String type;
            public String cardName;
            public String companyId;
            public String content;
            /**
             * Image addresses sit under picResource, not on the card itself.
             */
            public PicResourceBean picResource;
            public String cardId;
            public String cardNo;
            public String showRemark;
//                type	N	证件类型 1 城市会员卡 0 商户会员卡
//                cardName	N	会员卡名称
//                companyId	N	商户号 具体的商户id
//                content	N	activitys下content,对卡进行描述
//                picResource		N	图片body
//                cardPic	N	卡面包 图片地址
//                logo	N	卡面包 logo图片地址
//                cardId	N	卡id
//                cardNo	N	卡号
//                showRemark	N	显示说明

            public static class PicResourceBean {
                public String logo;
                public String cardPic;
            }
        }
    }
}
