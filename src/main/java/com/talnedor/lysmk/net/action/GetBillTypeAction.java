/*
 * Queries dictionary entries such as bill types: Params sends an update time, module and
 * dictionary name to the dict query endpoint, and Response returns the matching entries.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

import java.io.Serializable;
import java.util.List;

/**
 * @desp : 单据查询
 */
public class GetBillTypeAction {
    public static class Params extends RequestParams {
        /**
         * Sent as a String with no format check; entries carry their own updateTime in the same
         * field name.
         */
        public String updateTime;
        public String module;//	S
        public String dictName;//	N

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "comm/dict/query";
        }
	}

	public static class Response extends BaseResponse {
        /**
         * The list field is named details, so the response key must match that name.
         */
        public List<DictQueryBillItem> details;

        /**
         * Serializable, so entries can be passed on within the app; each holds a key, display
         * name, value, module and update time.
         */
        public static final class DictQueryBillItem implements Serializable {
            // dictKey	S	消费类/充值退款/退款
            public String dictKey;
            // dictName	S	充值/消费/退款
            public String dictName;
            // dictValue	S	0,1,2
            public String dictValue;
            // module	S	bill_type
            public String module;
            // updateTime	S	2016-07-13 09:48:22.0
            public String updateTime;
        }
    }
}
