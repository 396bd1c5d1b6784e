/*
 * Parses a push message JSON into type, time and data strings, then reads typed views of data on
 * demand. parse fills the three strings once. The "0301" getters reparse data on every call and
 * return "" for other types. getQrCodePayResult builds a QrCodePayResultBean only for "0302". That
 * bean is Parcelable and expands its couponInfoDetail string into CouponInfoDetail objects only
 * when asked.
 */
package com.talnedor.lysmk.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.util.CommonUtils2;
import com.talnedor.lysmk.util.JsonUtils2;
import com.talnedor.lysmk.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class PushData {
	// message type: "0301" carries a qr code, "0302" a qr code payment result
    private String type = "";
	private String time = "";
	private String data = "";

	/**
	 * Fields are public and filled directly by getQrCodePayResult. couponInfoDetail stays as raw
	 * JSON array text until getCouponInfoList parses it.
	 */
	public static class QrCodePayResultBean implements Parcelable {
		public String amount;
		public String orderNo;
		public String merchantName;
		public String userName;
		public String respCode;
		public String errMsg;
		public String couponAmount;
		public String bizType;
		public String bizSubType;
		public String couponInfoDetail;

		public QrCodePayResultBean() {
		}

		/**
		 * Returns null for a null or empty couponInfoDetail and an empty list for "[]". Otherwise
		 * it returns one CouponInfoDetail per element, each turned back into a string and mapped
		 * through JsonUtils2.parseJsonAs. Text that is not a JSON array of objects throws
		 * JSONException to the caller.
		 */
		public ArrayList<CouponInfoDetail> getCouponInfoList() throws JSONException {
			if(!TextUtils.isEmpty(couponInfoDetail)) {
				ArrayList<CouponInfoDetail> couponInfoList = new ArrayList<>();
				JSONArray couponArray = new JSONArray(couponInfoDetail);
				for (int i = 0; i < couponArray.length(); i++) {
					// Fully qualified because the JSONObject this file imports is the fastjson
					// one.
					org.json.JSONObject couponJsonObject = couponArray.getJSONObject(i);
					CouponInfoDetail couponInfoDetail = JsonUtils2.parseJsonAs(couponJsonObject.toString(), CouponInfoDetail.class);
					couponInfoList.add(couponInfoDetail);
				}
				return couponInfoList;
			} else {
				return null;
			}
		}

		public static final Creator<QrCodePayResultBean> CREATOR = new QrCodePayResultBeanCreator();

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Write order must match the read order in the Parcel constructor exactly; a field
			// added here has to be read at the same position there.
			dest.writeString(this.amount);
			dest.writeString(this.orderNo);
			dest.writeString(this.merchantName);
			dest.writeString(this.userName);
			dest.writeString(this.respCode);
			dest.writeString(this.errMsg);
			dest.writeString(this.couponAmount);
			dest.writeString(this.bizType);
			dest.writeString(this.bizSubType);
			dest.writeString(this.couponInfoDetail);
		}

		public QrCodePayResultBean(Parcel in) {
			this.amount = in.readString();
			this.orderNo = in.readString();
			this.merchantName = in.readString();
			this.userName = in.readString();
			this.respCode = in.readString();
			this.errMsg = in.readString();
			this.couponAmount = in.readString();
			this.bizType = in.readString();
			this.bizSubType = in.readString();
			this.couponInfoDetail = in.readString();
		}
	}

	@Keep
	public static class CouponInfoDetail implements Serializable {
		private String spnsrId;
		private String couponInfoId;
		private String couponInfoDesc;
		private String offstAmt;

		public String getCouponInfoDesc() {
			return couponInfoDesc;
		}

		public String getCouponInfoId() {
			return couponInfoId;
		}

		public String getOffstAmt() {
			return offstAmt;
		}

		public String getSpnsrId() {
			return spnsrId;
		}

		public void setCouponInfoDesc(String couponInfoDesc) {
			this.couponInfoDesc = couponInfoDesc;
		}

		public void setCouponInfoId(String couponInfoId) {
			this.couponInfoId = couponInfoId;
		}

		public void setOffstAmt(String offstAmt) {
			this.offstAmt = offstAmt;
		}

		public void setSpnsrId(String spnsrId) {
			this.spnsrId = spnsrId;
		}

		public CouponInfoDetail() {
		}
	}

	public String getType() {
		return type;
	}

	public String getQrCode(){
		String qrCode = "";
		// Returns "" unless type is "0301" and data is non-empty. For example, data
		// {"qrcode":"abc"} with type "0301" yields the qrcode value, while the same data with type
		// "0302" yields "". A null from getHtmlFreeString also leaves "".
		if (!CommonUtils2.isEmpty(type) && "0301".equals(type) && !CommonUtils2.isEmpty(data)) {
			JSONObject jo = JsonUtils2.parseJsonObject(data);
			if (JsonUtils2.getHtmlFreeString(jo, "qrcode") != null) {
				qrCode = JsonUtils2.getHtmlFreeString(jo, "qrcode");
			}
		}
		return qrCode;
	}

	public String getVoucherNum(){
		String voucherNum = "";
		// Same rule as getQrCode, reading the voucherNum key instead.
		if (!CommonUtils2.isEmpty(type) && "0301".equals(type) && !CommonUtils2.isEmpty(data)) {
			JSONObject jo = JsonUtils2.parseJsonObject(data);
			if (JsonUtils2.getHtmlFreeString(jo, "voucherNum") != null) {
				voucherNum = JsonUtils2.getHtmlFreeString(jo, "voucherNum");
			}
		}
		return voucherNum;
	}

	public String getAmount(){
		String amount = "";
		// Same rule as getQrCode, reading the amount key instead.
		if (!CommonUtils2.isEmpty(type) && "0301".equals(type) && !CommonUtils2.isEmpty(data)) {
			JSONObject jo = JsonUtils2.parseJsonObject(data);
			if (JsonUtils2.getHtmlFreeString(jo, "amount") != null) {
				amount = JsonUtils2.getHtmlFreeString(jo, "amount");
			}
		}
		return amount;
	}

	public QrCodePayResultBean getQrCodePayResult(){
		// Any type other than "0302", or empty data, gives null rather than an empty bean.
		if (CommonUtils2.isEmpty(type)|| !"0302".equals(type)
				||CommonUtils2.isEmpty(data))
		{
			return null;
		}
		QrCodePayResultBean qrCodePayResultBean = null;
		try {
			JSONObject jo = JsonUtils2.parseJsonObject(data);
			qrCodePayResultBean = new QrCodePayResultBean();
			qrCodePayResultBean.amount = JsonUtils2.getHtmlFreeString(jo, "amount");   //交易金额
			qrCodePayResultBean.bizSubType = JsonUtils2.getHtmlFreeString(jo, "bizSubType");
			qrCodePayResultBean.bizType = JsonUtils2.getHtmlFreeString(jo, "bizType");
			qrCodePayResultBean.couponAmount = JsonUtils2.getHtmlFreeString(jo, "couponAmount");  //优惠金额
			qrCodePayResultBean.errMsg = JsonUtils2.getHtmlFreeString(jo, "errMsg");
			// The merchant name comes from the key "mchntName", not "merchantName".
			qrCodePayResultBean.merchantName = JsonUtils2.getHtmlFreeString(jo, "mchntName");
			qrCodePayResultBean.orderNo = JsonUtils2.getHtmlFreeString(jo, "orderNo");
			qrCodePayResultBean.respCode = JsonUtils2.getHtmlFreeString(jo, "respCode");
			qrCodePayResultBean.userName = JsonUtils2.getHtmlFreeString(jo, "userName");
			qrCodePayResultBean.couponInfoDetail = JsonUtils2.getHtmlFreeString(jo, "couponInfoDetail");
		} catch (Exception e){
			// The exception is only logged. The method returns null if the bean was not yet
			// created, otherwise the bean with whatever fields were set before the failure.
			Logger.logStackTrace(e);
		}
		return qrCodePayResultBean;
	}

    public static PushData parse(String msg){
		PushData data = new PushData();
		// Null or empty input still returns a PushData object, whose fields keep their ""
		// defaults.
		if (CommonUtils2.isEmpty(msg)) {
			return data;
		}
		JSONObject jo = JsonUtils2.parseJsonObject(msg);
		data.type = JsonUtils2.getHtmlFreeString(jo, "type");
		data.data = JsonUtils2.getHtmlFreeString(jo, "data");
		data.time = JsonUtils2.getHtmlFreeString(jo, "time");
		return data;
	}
}
