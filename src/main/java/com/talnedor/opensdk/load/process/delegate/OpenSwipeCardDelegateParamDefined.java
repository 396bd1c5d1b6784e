/*
 * Request and response holders for custom card swiping; the request type has no fields.
 */
package com.talnedor.opensdk.load.process.delegate;

/**
 * 自定义刷卡功能的 参数定义
 */
public class OpenSwipeCardDelegateParamDefined {
    public static class OpenSwipeCardRequest{

    }

    public static class OpenSwipeCardResponse{
        /**
         * Stays Integer.MAX_VALUE until a result code is assigned.
         */
        public int resultCode=Integer.MAX_VALUE;
        public String cardNumber;
        public String track2;
        public String track2DataKsn;
        public String boxSid;
        public String trackKsn;
    }
}
