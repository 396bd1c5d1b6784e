/*
 * Builds the request for opening a wallet account with a default debit card. Request gathers
 * identity, contact, channel and password fields plus a list of bank-card entries. It hands
 * Response.class to the OutreachRequest constructor, which ties the reply to Response. Response
 * holds the generated capital account, card number, customer id and service id. Every field is
 * public and set directly by the caller, since there are no setters.
 */
package com.talnedor.lysmk.net.action.ccb;

import com.symetor.sdk.core.q;
import com.symetor.sdk.transaction.OutreachRequest;
import com.symetor.sdk.transaction.OutreachResponse;

import java.util.ArrayList;
import java.util.List;

/* 开通账户并设置默认借记卡 */
public class OpenWalletAction {
    public static class Request extends OutreachRequest{

        @q.Parameter
        public String Crdt_No;  //证件号码

        @q.Parameter
        public String Crdt_TpCd;  //证件类型代码
        @q.Parameter
        public String Crdt_ExDat; //证件有效期
        @q.Parameter
        public String Cst_Nm; //真实姓名
        @q.Parameter
        public String Cst_MblPh_No; //手机号码
        @q.Parameter
        public String Dtl_Adr_Cntnt;  // 地址
        @q.Parameter
        public String Gnd_Cd; // 性別
        @q.Parameter
        public String Oprt_MtIt_ID; //商户代码
        @q.Parameter
        public String TrdPCt_ID_ID; //场景包
        @q.Parameter
        public String TrdPt_Pltfrm_OrCd; //渠道标识
        @q.Parameter
        public String Move_Tmnl_Idnt_CD; //移动设备标识
        /**
         * Ansr_TxnSrlNo and Tokn_Inf_ID share their names with fields of
         * VerifyAccountAction.Response.
         */
        @q.Parameter
        public String Ansr_TxnSrlNo;
        /**
         * Starts as an empty string rather than null, so it has a value even when the caller never
         * sets it.
         */
        @q.Parameter
        public String Rslt_TrcNo = "";
        @q.Parameter
        public String CcyCd;
        @q.Parameter
        public String Tokn_Inf_ID;
        /**
         * Created empty at construction, so callers can add C_Bind_Ac_Array entries without a null
         * check.
         */
        @q.Parameter
        public List<C_Bind_Ac_Array> Bind_Ac_Array=new ArrayList<>();//绑定的银行卡列表
        @q.Parameter
        public String Txn_Fcn_No;//交易功能号
        @q.Parameter
        public String Nat_Cd; //国籍
        @q.Parameter
        public String CshEx_Ind; //钞汇标识
        @q.Parameter
        public String Py_Pswd; //支付密码
        @q.Parameter
        public String SMS_Vld_CD; //短信验证码
        @q.Parameter
        public String Ocp_Cd; //职业


        public Request() {
            super(Response.class);
        }
        /**
         * Each entry describes one bank card to bind. Its TrdPt_Pltfrm_OrCd repeats the channel
         * field name used on the outer Request.
         */
        public static class C_Bind_Ac_Array{
            @q.Parameter
            public String Cst_AccNo; //银行卡号
            @q.Parameter
            public String MblPh_No; //银行预留手机号
            @q.Parameter
            public String TnAc_BnkCD; //银行代号
            @q.Parameter
            public String Hdl_InsID; //持卡人证件号码
            @q.Parameter
            public String AccNo_Nm;// 银行名称
            @q.Parameter
            public String Rsrv_TpCd;// 银行卡类型
            @q.Parameter
            public String TrdPt_Pltfrm_OrCd; //渠道
            @q.Parameter
            public String Dfalt_Ind;
        }
    }
    public static class Response extends OutreachResponse{
        public String Cptl_AccNo; //生成资金账号
        public String CardNo;//生成卡号
        public String Cst_ID;//电子钱包账户生成
        public String Svc_ID;//行内交易唯一标识
    }
}
