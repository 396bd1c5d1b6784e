package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

import java.io.Serializable;
import java.util.List;

/**
 * @desp : 获取用户票券列表接口
 */
public class CardBagTicketAction {
    public static class Params extends RequestParams {
        //非必传字段 0-待使用 1-已失效 2-已使用 不传则所有状态均返回
        public String status;
        public String cardNo;
        /**
         * page and pageSize are ints, so if left unset they are 0.
         */
        public int page;
        public int pageSize;

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "coupon/user-coupon-list";
        }
    }

    public static class Response extends BaseResponse {
        public List<CardBagTicketBean> detail;
    }

    /**
     * Serializable. Its shopsInfo list holds CardBagTicketShopInfo, which must stay Serializable
     * too, or serializing a ticket fails.
     */
    public static class CardBagTicketBean implements Serializable {
//        eventTitle	卡券名称
//        eventPicture	图片地址
//        endDate	结束日期
//        beginDate	开始日期
//        useTime	使用时间，仅状态为已使用时返回
//        status	状态 0-待使用 1-已失效 2-已使用
//        shopsInfo	适用门店信息
//        userName	赠与人名字
//        mchntName	赠与人名字
//        couponType	1-券码 2-二维码
//        couponNo	券码/二维码内容
//        eventNo	该券的活动编号


        public String eventTitle;
        public String eventPicture;
        public String endDate;
        public String beginDate;
        public String useTime;
        /**
         * Compare as text: "0", "1" or "2".
         */
        public String status;
        public List<CardBagTicketShopInfo> shopsInfo;
        public String userName;
        public String mchntName;
        public String couponType;
        public String couponNo;
        public String eventNo;
    }

    /**
     * Kept Serializable because CardBagTicketBean embeds it.
     */
    public static class CardBagTicketShopInfo implements Serializable {
//        mobile	该店铺联系电话
//        logo	该店铺logo地址
//        address	该店铺详细地址
//        name	名称
//        shopNo	门店号

        public String mobile;
        public String shopNo;
        public String address;
        public String name;
        public String logo;
    }

}
