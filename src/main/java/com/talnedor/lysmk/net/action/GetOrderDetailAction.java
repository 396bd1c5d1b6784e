/*
 * Describes the order-detail request and its result. Params carries an orderNo, maps to
 * order-pay/detail and names Response as its convert class. Response is a flat record of amounts,
 * parties, sites, times and status, plus a list of key/value rows, a coupon list and a list of
 * repayments that reuses Response itself. CouponBean can travel through an Android Parcel and
 * ProKeyNoBean through Java serialization. GetOrderListAction reuses Response, and
 * GetPayRecordAction reuses CouponBean.
 */
package com.talnedor.lysmk.net.action;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情
 */
public class GetOrderDetailAction {
    public static class Params extends RequestParams {
        public String orderNo;

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "order-pay/detail";
        }
    }


    public static class Response extends BaseResponse {
        public String amount;
        public String bizSubType;
        public String bizSubTypeName;
        public String bizType;
        public String bizTypeName;
        public String couponAmount;
        public String createTime;
        public String direction;
        public String invoiceAmount;
        public String mchntName;
        public String mchntNo;
        public String mchntOrderNo;
        public String orderNo;
        public String orderTime;
        public String originalAmount;
        public String payAmount;
        public String payTime;
        public String payWay;
        public String remark;
        public String siteIn;
        public String siteOut;
        /**
         * status is the only numeric status field; its readable text is kept separately in
         * statusName.
         */
        public int status;
        public String statusName;//明细状态的名称
        public String subTitle;//订单详情页标题下方的文案
        public String title;//描述出金详情，转账入金等信息，标题

        public List<ProKeyNoBean> keyNo;
        public String desc;//商品描述的标题
        public String proDesc;//商品描述的文案
        public String userName;

        public List<CouponBean> couponInfo;//优惠券集合
        /**
         * Each repayment entry is a full Response, so it can carry its own repayDetail list and
         * nest further.
         */
        public List<Response> repayDetail;//还款信息的集合

        public static final class CouponBean implements Parcelable {

            public String desc;
            public String couponAmount;


            public CouponBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes desc and then couponAmount; the Parcel constructor must read them in this
             * same order, or the two values come back swapped.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.desc);
                dest.writeString(this.couponAmount);
            }

            protected CouponBean(Parcel in) {
                this.desc = in.readString();
                this.couponAmount = in.readString();
            }

            /**
             * Android looks up this static CREATOR to rebuild CouponBean objects from a Parcel,
             * including when they are read back as a typed list or array.
             */
            public static final Parcelable.Creator<CouponBean> CREATOR = new Parcelable.Creator<CouponBean>() {
                @Override
                public CouponBean createFromParcel(Parcel source) {
                    return new CouponBean(source);
                }

                @Override
                public CouponBean[] newArray(int size) {
                    return new CouponBean[size];
                }
            };
        }

        public static class ProKeyNoBean implements Serializable {
            public static final int STYLE_NORMAL = 0;
            public static final int STYLE_WITH_LINE = 1;
            public static final int STYLE_RED_TEXT = 2;

            /**
             * A row is STYLE_NORMAL (0) unless it is set to STYLE_WITH_LINE (1) or STYLE_RED_TEXT
             * (2).
             */
            public int style = STYLE_NORMAL;
            public String proKey;
            public String proName;
            public String proValue;


        }

    }
}
