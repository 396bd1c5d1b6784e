/*
 * Looks up one order by its number through order-pay/query. Response carries amounts, status,
 * merchant and bill details, nested KeyNoBean data and a list of PayChnl entries. PayChnl
 * implements Parcelable, so Android can write it into a Parcel field by field and read it back in
 * a fixed order.
 */
package com.talnedor.lysmk.net.action;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

import java.util.List;

public class ThirdBizQueryOrderDetailAction {

    public static class Params extends RequestParams {

        public String orderNo;

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "order-pay/query";
        }

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

    }

    public static class Response extends BaseResponse {

        public boolean success;
        public int amount;
        public String createTime;
        public String payTime;
        public String orderNo;
        public String billNo;
        public int status;
        public String statusName;
        public String bizType;
        public String bizSubType;
        public String payType;
        public int payAmount;
        public String channel;
        public String mchntName;
        public String mchntNo;
        public String mchntBillTime;
        public String mchntOrderNo;
        /**
         * cashAmt, medAmt and resultCode are typed Object, so the payload value is kept without a
         * fixed type, and callers must check its type before use.
         */
        public Object cashAmt;
        public Object medAmt;
        public String cashStatus;
        public String medStatus;
        public int couponAmount;
        public String medBillNo;
        public String cardNo;
        public Object resultCode;
        public int invoiceAmount;
        public String userName;
        public String medOrgNo;
        public String getDrugUrl;
        public int originalAmount;
        public String billStatus;
        public String billType;
        public KeyNoBean keyNo;
        public String requestContent;
        public String responseContent;
        public String callbackUrl;

        /**
         * Reuses the coupon entry type from GetOrderDetailAction instead of declaring its own, so
         * any change to that class changes this response's shape too.
         */
        public List<GetOrderDetailAction.Response.CouponBean> couponInfo;
        public List<PayChnl> payChnlList;

        public static class KeyNoBean {

            public String returnUrl;
            public String termNo;
            public String productId;
            public String sysId;
            public String notifyUrl;
            public String orgMchnt;
            public String showUrl;
        }
        public static final class PayChnl implements Parcelable {
            public String payChnl;
            public String couponDesc;

            @Override
            public int describeContents() {
                // Returns 0 because neither field is a file descriptor.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes payChnl and then couponDesc. The Parcel constructor reads them back in
                // the same order, so a new field must be added at the same position in both
                // places.
                dest.writeString(this.payChnl);
                dest.writeString(this.couponDesc);
            }

            public PayChnl() {
            }

            protected PayChnl(Parcel in) {
                this.payChnl = in.readString();
                this.couponDesc = in.readString();
            }

            /**
             * CREATOR is the static field Android looks up to rebuild PayChnl objects and arrays
             * from a Parcel.
             */
            public static final Parcelable.Creator<PayChnl> CREATOR = new Parcelable.Creator<PayChnl>() {
                @Override
                public PayChnl createFromParcel(Parcel source) {
                    return new PayChnl(source);
                }

                @Override
                public PayChnl[] newArray(int size) {
                    return new PayChnl[size];
                }
            };
        }
    }
}
