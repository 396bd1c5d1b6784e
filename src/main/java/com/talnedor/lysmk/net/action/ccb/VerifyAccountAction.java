/*
 * Verifies a bank card against the holder's identity. Request carries the card number, expiry,
 * clearing bank, identity, phone and channel fields, and passes Response.class to OutreachRequest.
 * Response returns a reply remark, a serial number, a token and an original error code.
 */
package com.talnedor.lysmk.net.action.ccb;

import com.symetor.sdk.core.q;
import com.symetor.sdk.transaction.OutreachRequest;
import com.symetor.sdk.transaction.OutreachResponse;

/* 验证银行卡和用户信息 */
public class VerifyAccountAction {
    public static class Request extends OutreachRequest{
        //交易请求
        @q.Parameter
        public String Ahn_Crd_Vld_Dt; // 信用卡有效期
        @q.Parameter
        public String Clrg_Bnk_Cd; //清算行行号
        @q.Parameter
        public String Cst_AccNo; //客户卡号
        @q.Parameter
        public String Crdt_No;  //证件号码
        @q.Parameter
        public String Crdt_TpCd;  //证件类型代码
        @q.Parameter
        public String Cst_Nm; //真实姓名
        @q.Parameter
        public String Cst_MblPh_No; //手机号码
        @q.Parameter
        public String TrdPt_Pltfrm_OrCd; //渠道标识
        @q.Parameter
        public String TnAc_BnkCD; //银行代号
        @q.Parameter
        public String Rsrv_TpCd; //银行卡类型
        @q.Parameter
        public String Ansr_TxnSrlNo;



        public Request() {
            super(Response.class);
        }
    }
    public static class Response extends OutreachResponse{
        //交易响应
        public String Ansr_Rmrk;//应答信息
        /**
         * Ansr_TxnSrlNo and Tokn_Inf_ID have same-named fields in OpenWalletAction.Request, so the
         * values here line up with that request by name.
         */
        public String Ansr_TxnSrlNo;//交易应答返回
        public String Tokn_Inf_ID;//dtms交易返回token
        public String Ori_Txn_Ansr_CD;//原交易应答错误代码
    }

}
