/*
 * Bridges three wallet operations from Weex script to network actions: opening a wallet, querying
 * a wallet account and verifying a bound account. Each JS method copies values from the script's
 * string map into an action request, using keys named by the constants below. It then shows a
 * blocking loading dialog and sends the request. In the listener it dismisses the dialog before
 * reporting through the inherited callBySimple or callByResult helpers. Any key absent from the
 * map leaves its request field null, and nothing here checks individual fields before sending.
 */
package com.talnedor.opensdk.weex.module;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.symetor.sdk.ResultListener;
import com.talnedor.lysmk.net.action.ccb.OpenWalletAction;
import com.talnedor.lysmk.net.action.ccb.QueryWalletAction;
import com.talnedor.lysmk.net.action.ccb.VerifyAccountAction;
import com.talnedor.lysmk.util.DialogUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UmsCCBModule extends UmsBasicModule {

    // 钱包开户
    private static final String TrdPt_Pltfrm_OrCd = "TrdPt_Pltfrm_OrCd";    // 交易平台机构代码
    private static final String Txn_Fcn_No = "Txn_Fcn_No";    // 交易功能号
    /**
     * Ansr_TxnSrlNo and Tokn_Inf_ID are read as inputs and are also used by verifyAccount as the
     * keys of its result map, so changing their values changes what the script receives.
     */
    private static final String Ansr_TxnSrlNo = "Ansr_TxnSrlNo";    // 应答交易流水号
    private static final String Rslt_TrcNo = "Rslt_TrcNo";    // 原查询交易跟踪号
    private static final String Oprt_MtIt_ID = "Oprt_MtIt_ID";    // 操作机构号
    private static final String BRANCHID = "BRANCHID";
    private static final String Cst_MblPh_No = "Cst_MblPh_No";    // 客户手机号

    private static final String Crdt_TpCd = "Crdt_TpCd";    // 证件类型
    private static final String Crdt_No = "Crdt_No";    // 证件号码
    private static final String Crdt_ExDat = "Crdt_ExDat";    // 证件有效期
    private static final String Cst_Nm = "Cst_Nm";    // 客户名
    private static final String Gnd_Cd = "Gnd_Cd";    //  性别
    private static final String Nat_Cd = "Nat_Cd";    // 民族
    private static final String Ocp_Cd = "Ocp_Cd";    // 职业
    private static final String CcyCd = "CcyCd";    // 货币
    private static final String CshEx_Ind = "CshEx_Ind";    // 钞汇类型
    private static final String Dtl_Adr_Cntnt = "Dtl_Adr_Cntnt";    // 地址

    private static final String Bind_Ac_Array = "Bind_Ac_Array";
    private static final String Clrg_Bnk_Cd = "Clrg_Bnk_Cd";    // 他行清算行号
    private static final String TnAc_BnkCD = "TnAc_BnkCD";    // 他行开户行代码
    private static final String Cst_AccNo = "Cst_AccNo";    // 客户账号
    private static final String SMS_Vld_CD = "SMS_Vld_CD";    // 短信验证码
    private static final String Py_Pswd = "Py_Pswd";    // 支付密码密文
    private static final String Tokn_Inf_ID = "Tokn_Inf_ID";    // 令牌信息标识
    private static final String TrdPCt_ID_ID = "TrdPCt_ID_ID";    // 交易证件号  TrdPCt_ID_ID

    // 钱包资料开户
    private static final String Move_Tmnl_Idnt_CD = "Move_Tmnl_Idnt_CD";

    // 钱包账户查询
    private static final String txCode = "txCode";    // 接口方法
    /**
     * Unlike the other constants, this value differs from its constant's name; it is the key under
     * which queryAccount hands the card number back to the script.
     */
    private static final String CardNo = "cardNo";    // 真实卡号
    private static final String Cst_AccNo_ShrtNm = "Cst_AccNo_ShrtNm";
    // 验证绑定账户
    private static final String Rsrv_TpCd = "Rsrv_TpCd";
    private static final String Ahn_Crd_Vld_Dt = "Ahn_Crd_Vld_Dt";

    // 开通数字钱包
    @JSMethod
    public void openWallet(String txCode, Map<String, String> params, final JSCallback callback) {
        // An empty txCode or a missing map fails at once, before any dialog is shown, so this path
        // needs no dismiss.
        if (TextUtils.isEmpty(txCode) || params == null) {
            callBySimple(false, callback);
            return;
        }
        OpenWalletAction.Request request = new OpenWalletAction.Request();
        request.setTxCode(txCode);
        request.BRANCHID = params.get(BRANCHID);
        request.TrdPt_Pltfrm_OrCd = params.get(TrdPt_Pltfrm_OrCd);
        request.Txn_Fcn_No = params.get(Txn_Fcn_No);

        request.Crdt_TpCd = params.get(Crdt_TpCd);
        request.Crdt_No = params.get(Crdt_No);
        request.Cst_Nm = params.get(Cst_Nm);

        request.Cst_MblPh_No = params.get(Cst_MblPh_No);
        request.CcyCd = params.get(CcyCd);
        request.CshEx_Ind = params.get(CshEx_Ind);
        request.Oprt_MtIt_ID = params.get(Oprt_MtIt_ID);
        request.Ansr_TxnSrlNo = params.get(Ansr_TxnSrlNo);
        request.Tokn_Inf_ID = params.get(Tokn_Inf_ID);
        request.Py_Pswd = params.get(Py_Pswd);
        request.Move_Tmnl_Idnt_CD = params.get(Move_Tmnl_Idnt_CD);
        request.TrdPCt_ID_ID = params.get(TrdPCt_ID_ID);

        request.SMS_Vld_CD = params.get(SMS_Vld_CD);
        request.Rslt_TrcNo = params.get(Rslt_TrcNo);
        request.Gnd_Cd = params.get(Gnd_Cd);
        request.Nat_Cd = params.get(Nat_Cd);
        request.Ocp_Cd = params.get(Ocp_Cd);
        request.Crdt_ExDat = params.get(Crdt_ExDat);
        request.Dtl_Adr_Cntnt = params.get(Dtl_Adr_Cntnt);
        // Bind_Ac_Array arrives as a JSON array string that fastjson maps to account objects, and
        // only the first element is bound: a two-account array binds just accounts[0]. A null or
        // empty parse result leaves the request's list untouched.
        String bind_ac = params.get(Bind_Ac_Array);
        List<OpenWalletAction.Request.C_Bind_Ac_Array> accounts = JSON.parseArray(bind_ac, OpenWalletAction.Request.C_Bind_Ac_Array.class);
        if (accounts != null && accounts.size() > 0) {
            OpenWalletAction.Request.C_Bind_Ac_Array account = accounts.get(0);
            request.Bind_Ac_Array.add(account);
        }
        // Each listener below dismisses this dialog first, before it reports, so the dialog is
        // closed whether the call succeeds or fails.
        DialogUtils.showLoadingDialog(getActivity(), "", true);
        request.send(new ResultListener<OpenWalletAction.Response>() {
            @Override
            public void onExecuted(OpenWalletAction.Response response, Exception e) {
                DialogUtils.dismissLoadingDialog();
                // Success means only that no exception occurred and a response arrived; no
                // response fields are passed back to the script.
                callBySimple(e == null && response != null, callback);
            }
        });
    }

    @JSMethod
    public void queryAccount(Map<String, String> params, final JSCallback callback) {
        QueryWalletAction.Request request = new QueryWalletAction.Request();
        // The transaction code here comes from the map's txCode entry, not from a separate
        // argument as in openWallet.
        request.setTxCode(params.get(txCode));
        request.BRANCHID = params.get(BRANCHID);
        request.TrdPt_Pltfrm_OrCd = params.get(TrdPt_Pltfrm_OrCd);
        request.Txn_Fcn_No = params.get(Txn_Fcn_No);
        request.Cst_MblPh_No = params.get(Cst_MblPh_No);

        request.Crdt_TpCd = params.get(Crdt_TpCd);
        request.Crdt_No = params.get(Crdt_No);
        request.Cst_AccNo_ShrtNm = params.get(Cst_AccNo_ShrtNm);

        Log.d("CCB", "queryAccount txCode=" + params.get(txCode));
        DialogUtils.showLoadingDialog(getActivity(), "", true);
        request.send(new ResultListener<QueryWalletAction.QueryWalletResponse>() {
            @Override
            public void onExecuted(QueryWalletAction.QueryWalletResponse response, Exception e) {
                DialogUtils.dismissLoadingDialog();
                // The exception argument is not consulted. The outcome rests only on the response
                // and its card number, so a response with an empty DbCrd_CardNo is reported as
                // failure.
                if (response == null) {
                    callBySimple(false, callback);
                } else {
                    if (TextUtils.isEmpty(response.DbCrd_CardNo)) {
                        callBySimple(false, callback);
                    } else {
                        Map<String, Object> data = new HashMap<>();
                        data.put(CardNo, response.DbCrd_CardNo);
                        callByResult(true, data, callback);
                    }
                }
            }
        });
    }

    /** 验证绑定账户 */
    @JSMethod
    public void verifyAccount(Map<String, String> params, final JSCallback callback) {
        if (null == params) {
            callBySimple(false, callback);
            return;
        }
        Log.d("CCB", "verifyAccount keys=" + params.keySet());
        VerifyAccountAction.Request request = new VerifyAccountAction.Request();
        request.setTxCode(params.get(txCode));
        request.BRANCHID = params.get(BRANCHID);
        request.TrdPt_Pltfrm_OrCd = params.get(TrdPt_Pltfrm_OrCd);
        request.Crdt_TpCd = params.get(Crdt_TpCd);
        request.Crdt_No = params.get(Crdt_No);
        request.Cst_Nm = params.get(Cst_Nm);
        request.Cst_MblPh_No = params.get(Cst_MblPh_No);

        request.Cst_AccNo = params.get(Cst_AccNo);
        request.Rsrv_TpCd = params.get(Rsrv_TpCd);
        request.Ahn_Crd_Vld_Dt = params.get(Ahn_Crd_Vld_Dt);
        request.Ansr_TxnSrlNo = params.get(Ansr_TxnSrlNo);
        request.TnAc_BnkCD = params.get(TnAc_BnkCD);
        request.Clrg_Bnk_Cd = params.get(Clrg_Bnk_Cd);
        Log.d("CCB", "verifyAccount txCode=" + params.get(txCode));
        DialogUtils.showLoadingDialog(getActivity(), "", true);
        request.send(new ResultListener<VerifyAccountAction.Response>() {
            @Override
            public void onExecuted(VerifyAccountAction.Response response, Exception e) {
                DialogUtils.dismissLoadingDialog();
                // As in queryAccount, only a null response counts as failure. Otherwise the serial
                // number and token are returned as given, and either may be null if the response
                // lacks it.
                if (response == null) {
                    callBySimple(false, callback);
                } else {
                    Map<String, Object> data = new HashMap<>();
                    data.put(Ansr_TxnSrlNo, response.Ansr_TxnSrlNo);
                    data.put(Tokn_Inf_ID, response.Tokn_Inf_ID);
                    callByResult(true, data, callback);
                }
            }
        });
    }
}
