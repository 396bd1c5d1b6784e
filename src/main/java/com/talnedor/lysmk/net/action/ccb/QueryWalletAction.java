/*
 * Queries an account by certificate, phone and short name. Request carries those values plus
 * channel, Svc_ID and Txn_Fcn_No, and registers QueryWalletResponse.class with OutreachRequest.
 * That response holds card and account numbers, balances, flags and a list of limit groups.
 */
package com.talnedor.lysmk.net.action.ccb;

import com.symetor.sdk.core.q;
import com.symetor.sdk.transaction.OutreachRequest;
import com.symetor.sdk.transaction.OutreachResponse;

import java.util.List;

/*  查询建行账户信息并返回列表*/
public class QueryWalletAction {
    public static class Request extends OutreachRequest{

        @q.Parameter
        public String Crdt_No;

        @q.Parameter
        public String Crdt_TpCd;
        @q.Parameter
        public String Cst_AccNo_ShrtNm; //账户简称
        @q.Parameter
        public String Cst_MblPh_No;//手机号
        @q.Parameter
        public String TrdPt_Pltfrm_OrCd;// 渠道的标志
        /**
         * Defaults to an empty string, not null, so the field has a value when it is left unset.
         */
        @q.Parameter
        public String Svc_ID = ""; //服务器id
        @q.Parameter
        public String Txn_Fcn_No;


        public Request() {
            super(QueryWalletResponse.class);
        }
    }
    public static class QueryWalletResponse extends OutreachResponse{
        public String CardNo; //卡号
        public String Cptl_AccNo; //资金账号
        public String Cst_ID; //客户号
        public String Crdt_No;//证件号
        public String Crdt_TpCd;//证件类型
        public String Cst_MblPh_No; //客户预留手机号
        /**
         * Avl_Bal and Book_Bal are kept as strings, so any numeric comparison needs parsing first.
         */
        public String Avl_Bal;//可用金额
        public String Book_Bal; //账面余额
        public String Cst_AccNo_ShrtNm; // 客户账号简称
        public String CcyCd; // 客户账户币种
        public String Dcl_Ind; //存管标志
        public String BookEntr_InsID; // 记账机构
        public String Dep_Acdn_Cd; //  开户地代码
        public String DbCrd_CardNo; // 借记卡卡号
        public String CshEx_Ind; //钞汇标志
        public String Oprt_MtIt_ID; //主题代码
        public String Svc_ID; //服务器id
        /**
         * Not initialised here, so it stays null unless it is set; check it before iterating.
         */
        public List<LIMIT_GRP> Limit_Grp;// 额度列表
        public static class LIMIT_GRP{
            public String Use_Parm_TpCd;
            public String Txn_Qot_TpCd;
            public String Per_Txn_Qot;
            public String IntdayAcmCtrl_Qot_Val; //单日累计
            public String CYrAcm_Ctrl_Qot_Val; //单年累计
            public String CrnMoAcm_Ctrl_Qot_Val;  //单月累计
        }

    }
}
