/*
 * Lists the user's bank cards: Params sends a business type filter to the list endpoint, and
 * Response returns totals plus one entry per card, each with its business types.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

import java.util.List;

/**
 * @desp : 博报银行卡列表
 */
public class GetBankCardListAction {
    public static class Params extends RequestParams {
        /**
         * Per the note, 1 returns all cards and 2 leaves out cards already activated for
         * password-free payment.
         */
        public String bizType;//	N	2		业务类型   1小额免密，全部 2-查询出除开激活后小额免密的数据

		@Override
		public Class<? extends BaseResponse> getConvertClass() {
			return Response.class;
		}

		@Override
		public String getUrl() {
			return NetApi.BaseUrl.BASE_URL + "card/bank-card-list";
		}
	}

	public static class Response extends BaseResponse {

        /**
         * count and inactiveCount are primitive ints, so they read 0 when absent.
         */
        public boolean success;
        public int count;
        public int inactiveCount;
        public List<DetailBean> detail;

        /**
         * One bank card; cardNoFuzzy is the masked number for display, while cardNo is the
         * encrypted form.
         */
        public static class DetailBean {

            /**
             * cardNoFuzzy : 脱敏卡号
             * cardNo : 卡号（加密标志）
             */

            public String cardId;
            public String cardNoFuzzy;
            public String bankName;
            public String cardNo;
            public String bankCode;
            public String status;
            public String bankCardType;
            /**
             * A card can belong to several business types, so they come as a list of code and name
             * pairs.
             */
            public List<BizTypeDetailBean> bizTypeDetail;

            public static class BizTypeDetailBean {

                /**
                 * bizType : 99
                 * bizName : 生活类
                 */

                public String bizType;
                public String bizName;
            }
        }
    }
}
