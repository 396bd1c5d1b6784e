/*
 * Confirms consumption of a scanned QR code at qrcode/consume. Params can only be built from the
 * code string, since its sole constructor takes it. The reply adds nothing to BaseResponse.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

public class ScanConfirmAction {
    public static class Params extends RequestParams {
        public String qrcode;

        public Params(String qrcode) {
            this.qrcode = qrcode;
        }

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "qrcode/consume";
        }

    }

    public static class Response extends BaseResponse {
    }

}
