package com.talnedor.lysmk.model;

import com.talnedor.lysmk.net.action.GetOrderDetailAction;
import com.talnedor.lysmk.net.action.ThirdBizQueryOrderDetailAction;

import java.io.Serializable;
import java.util.List;

/**
 * An order on its way through the pay screens (passed on as the "payParams" extra). Amounts are
 * kept as text.
 */
public class PayParams implements Serializable {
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
}
