/*
 * Queries the coupons and member-card discount available for a payment, posting the order,
 * channel, amount, merchant, location, device and card values to order-pay/query-chnl-coupon. The
 * Response lists candidate coupons in detail, says whether one starts out selected, and reports
 * the card discount and the amount after it. DetailBean and its nested ShopsInfoBean implement
 * Parcelable, so a coupon and the shops it applies to can be passed between Android components.
 * Each writeToParcel writes its fields in exactly the order its Parcel constructor reads them
 * back.
 */
package com.talnedor.lysmk.net.action;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class QueryDiscountAction {
    public static class Params extends RequestParams {
        public String orderNo;
        public String payChnl;//支付通道
        public String amount;
        public String mchntNo;//商户id
        public String latitude;
        public String longitude;
        public String deviceId;

        public String cardId;

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "order-pay/query-chnl-coupon";
        }
    }

    public static class Response extends BaseResponse {

        /**
         * Response-level default for whether a coupon starts out chosen; DetailBean.select marks
         * the individual coupon.
         */
        public boolean select;//默认是否选择优惠券

        public String eventTitle;//优惠活动标题
        //优惠券中列表
        public ArrayList<DetailBean> detail;
        public List<String> couponList;//优惠券信息
        //会员卡信息
        public String cardEnable;
        public String cardTitle;//卡标题
        public String cardRespMsg;
        public int cardDiscount;//优惠金额
        public int cardActualAmt;//优惠后实际金额


        /**
         * One coupon offer, parceled as its strings, two int amounts, a typed list of
         * ShopsInfoBean and the select flag.
         */
        public static class DetailBean implements Parcelable {
            public String userName;
            public String couponNo;//优惠券编号
            public String couponType;//优惠券类型：限额：10，折扣：20
            public String eventNo;//活动编号
            public String beginDate;//有效开始时间
            public String endDate;//有效结束时间 "20170412"
            public String useTime;//使用时间 "20170412"
            public String status;//状态 默认：1；使用：2；撤销：3
            public String eventTitle;//活动标题
            public String eventPicture;//活动图片
            public String mchntName;//活动所属商户
            public int couponDiscount;//优惠券面值 优惠金额
            public int couponActualAmt;//优惠后实际金额
            public String couponRespMsg;//返回码
            public String enable;//是否可用
            public boolean select;//选择优惠券
            /**
             * shopsInfo反参说明
             */
            public List<ShopsInfoBean> shopsInfo;


            @Override
            public int describeContents() {
                // Returns 0 because no field is a file descriptor, so no special content flags
                // apply.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.userName);
                dest.writeString(this.couponNo);
                dest.writeString(this.couponType);
                dest.writeString(this.eventNo);
                dest.writeString(this.beginDate);
                dest.writeString(this.endDate);
                dest.writeString(this.useTime);
                dest.writeString(this.status);
                dest.writeString(this.eventTitle);
                dest.writeString(this.eventPicture);
                dest.writeString(this.mchntName);
                dest.writeInt(this.couponDiscount);
                dest.writeInt(this.couponActualAmt);
                dest.writeString(this.couponRespMsg);
                dest.writeString(this.enable);
                // A null list is written as a length of -1, which createTypedArrayList turns back
                // into null, so an absent shopsInfo stays null after the round trip.
                dest.writeTypedList(this.shopsInfo);
                // select is stored as one byte, 1 for true and 0 for false; the constructor treats
                // any nonzero byte as true.
                dest.writeByte(this.select ? (byte) 1 : (byte) 0);
            }

            /**
             * Public no-argument constructor for building an empty bean; the protected Parcel
             * constructor is the one CREATOR calls.
             */
            public DetailBean() {
            }

            /**
             * Reads values back in writeToParcel's order; reading out of order would shift every
             * later field, such as putting couponDiscount into the wrong slot.
             */
            protected DetailBean(Parcel in) {
                this.userName = in.readString();
                this.couponNo = in.readString();
                this.couponType = in.readString();
                this.eventNo = in.readString();
                this.beginDate = in.readString();
                this.endDate = in.readString();
                this.useTime = in.readString();
                this.status = in.readString();
                this.eventTitle = in.readString();
                this.eventPicture = in.readString();
                this.mchntName = in.readString();
                this.couponDiscount = in.readInt();
                this.couponActualAmt = in.readInt();
                this.couponRespMsg = in.readString();
                this.enable = in.readString();
                this.shopsInfo = in.createTypedArrayList(ShopsInfoBean.CREATOR);
                this.select = in.readByte() != 0;
            }

            /**
             * Android finds this static field by the name CREATOR to unparcel a DetailBean;
             * newArray(3), for instance, returns an array with three null slots.
             */
            public static final Parcelable.Creator<DetailBean> CREATOR = new Parcelable.Creator<DetailBean>() {
                @Override
                public DetailBean createFromParcel(Parcel source) {
                    return new DetailBean(source);
                }

                @Override
                public DetailBean[] newArray(int size) {
                    return new DetailBean[size];
                }
            };

            public static class ShopsInfoBean implements Parcelable {
                public String name;
                public String mobile;
                public String address;
                public String shopNo;
                public String logo;

                public ShopsInfoBean() {
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.name);
                    dest.writeString(this.mobile);
                    dest.writeString(this.address);
                    dest.writeString(this.shopNo);
                    dest.writeString(this.logo);
                }

                protected ShopsInfoBean(Parcel in) {
                    this.name = in.readString();
                    this.mobile = in.readString();
                    this.address = in.readString();
                    this.shopNo = in.readString();
                    this.logo = in.readString();
                }

                /**
                 * Used by createTypedArrayList in DetailBean's Parcel constructor to rebuild each
                 * shop entry, reading name, mobile, address, shopNo and logo in write order.
                 */
                public static final Parcelable.Creator<ShopsInfoBean> CREATOR = new Parcelable.Creator<ShopsInfoBean>() {
                    @Override
                    public ShopsInfoBean createFromParcel(Parcel source) {
                        return new ShopsInfoBean(source);
                    }

                    @Override
                    public ShopsInfoBean[] newArray(int size) {
                        return new ShopsInfoBean[size];
                    }
                };
            }
        }
    }
}
