/*
 * Carries an order's fields between pay screens inside an Intent. writeToParcel and CREATOR work
 * as a pair: one writes a single string into the parcel, and the other reads exactly one string
 * back. Both must change together if either side changes.
 */
package com.talnedor.lysmk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.talnedor.lysmk.net.action.GetOrderDetailAction;
import com.talnedor.lysmk.net.action.ThirdBizQueryOrderDetailAction;

import java.util.List;

/**
 * An order on its way through the pay screens (passed on as the "payParams" extra). Amounts are
 * kept as text. The pay screens read the extra as a Parcelable: it travels as the JSON of its fields.
 */
public class PayParams implements Parcelable {
    public String orderNo;
    public String merchantNo;
    public String merchantName;
    public String mchntName;
    public String payeeName;
    public String storeName;
    public String billType;
    public String bizType;
    public String bizSubType;
    public String payType;
    public int status;
    public int payStatus;

    public String amount;
    public String amountText;
    public String displayAmount;
    public String originalAmount;
    public String payAmount;
    public String couponAmount;
    public String couponNo;
    public String couponType;
    public List<GetOrderDetailAction.Response.CouponBean> couponInfo;
    public List<GetOrderDetailAction.Response.CouponBean> coupons;

    public String cardId;
    public String bankLogo;
    public String payerComments;
    public String longitude;
    public String latitude;
    public List<ThirdBizQueryOrderDetailAction.Response.PayChnl> payChnlList;
    public List<ThirdBizQueryOrderDetailAction.Response.PayChnl> payChnls;

    @Override
    public int describeContents() {
        // Only a string is written and no file descriptors, so the content bits stay zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // fastjson serialises the public fields, including the nested coupon and pay-channel
        // lists. The flags argument is not used.
        dest.writeString(JSON.toJSONString(this));
    }

    public static final Parcelable.Creator<PayParams> CREATOR = new Parcelable.Creator<PayParams>() {
        @Override
        public PayParams createFromParcel(Parcel source) {
            // The whole object is rebuilt from that one string. fastjson builds new instances, so
            // the receiver gets its own lists, not the sender's objects.
            return JSON.parseObject(source.readString(), PayParams.class);
        }

        @Override
        public PayParams[] newArray(int size) {
            return new PayParams[size];
        }
    };
}
