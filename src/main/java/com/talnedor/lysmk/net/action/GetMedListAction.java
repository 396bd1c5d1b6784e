package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

import java.util.ArrayList;

/**
 * @desp : 查询扫码拿药记录
 */
public class GetMedListAction {
    public static class Params extends RequestParams {
        /**
         * Strings, unlike the int paging in CardBagTicketAction, so unset means null rather than
         * 0.
         */
        public String page;
        public String pageSize;//分页数量

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "order-pay/med-list";
        }
    }

    public static class Response extends BaseResponse {

        /**
         * Declared as ArrayList rather than List, which fixes the concrete type.
         */
        public ArrayList<ResultSetBean> detail;

        public static class ResultSetBean {
            public String orderNo;
            public String createTime;
            public String medDrugUrl;
            public String title;//标题
            public String subTitle;//子标题
            /**
             * Text; parse it before adding amounts together.
             */
            public String amount;//金额
//            orderNo	waybill_info	N	10		账单编号
//            createTime	create_time	N	20		创建时间 yyyy-mm-dd hh:mi:ss
//            medDrugUrl	med_drug_url	N	250		供小程序扫码拿药二维码内容
//            title	title	N	250		标题
//            subTitle  sub_title
//            amount    amount

        }

    }
}
