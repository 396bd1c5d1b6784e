/*
 * Fetches a payment QR code for merchant scanning: Params sends device, location, card, account
 * hash and encrypted payment password to the pay-code endpoint, and Response returns the code and
 * its validity.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

/**
 * @desp :  获取B扫C支付二维码
 */
public class GetBScanCPayCodeAction {
    public static class Params extends RequestParams {
        public String sourceIP;
        public String deviceID;
		public String deviceType;//设备类型 1：安卓  2：IOS
		public String cardId;//	UUID	N	32		绿城通卡编号 非加密标志
        /**
         * Latitude and longitude are Strings, so no numeric range is checked here.
         */
        public String latitude;
        public String longitude;
        public String payPwd;//op加密请求字段

		public String accountIdHash;//	S	0-32		账户HASH值

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "qrcode/c2b-pay-code";
        }
	}

	public static class Response extends BaseResponse {
		public String qrcode;
		/**
		 * A primitive int, so it reads 0 if the response leaves it unset.
		 */
		public int validTime	;
	}
}
