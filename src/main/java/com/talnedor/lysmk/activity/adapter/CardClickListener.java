/*
 * Handles a tap on one card in the card stack by branching on the bean's card number code. Each
 * branch either starts an activity with an Intent, opens a dynamic resource pack through the
 * adapter's NativePackLauncher, or routes a URL. The activity, launcher and the two side lists are
 * read from the CardStackAdapter that created the listener, and those lists are indexed with the
 * tapped card's position. Whether a card counts as added is judged from its mobile or bind time
 * field being empty.
 */
package com.talnedor.lysmk.activity.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.talnedor.lysmk.activity.cardbag.ActivityAddAccumulationFund;
import com.talnedor.lysmk.activity.cardbag.ActivityAddCertCard;
import com.talnedor.lysmk.activity.cardbag.ActivityAddMedicareCard;
import com.talnedor.lysmk.activity.cardbag.ActivityHealthCardDetail;
import com.talnedor.lysmk.activity.cardbag.ActivityLibraryCardDetail;
import com.talnedor.lysmk.activity.cardbag.ActivityMedicareCardDetail;
import com.talnedor.lysmk.activity.cardbag.MemberCardDynamicBizActivity;
import com.talnedor.lysmk.model.MyBankCardItemBean;
import com.talnedor.lysmk.net.action.GetMembershipCardListAction;
import com.talnedor.lysmk.net.action.MemberCardConfigAction;
import com.talnedor.lysmk.util.CommonUtils2;
import com.talnedor.lysmk.util.DialogUtils;
import com.talnedor.lysmk.util.Logger;
import com.talnedor.lysmk.util.Router;
import com.talnedor.opensdk.download.model.BasePack;
import com.talnedor.opensdk.download.model.BizPack;
import com.talnedor.opensdk.download.process.DynamicResourceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * A new listener is created on each bind, so bean and position are those of the card shown when it
 * was bound.
 */
class CardClickListener implements View.OnClickListener {

    final CardStackAdapter adapter;
    final MyBankCardItemBean bean;
    final int position;

    CardClickListener(CardStackAdapter adapter, MyBankCardItemBean bean, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Fixed form configuration, parsed into a DetailBean and passed to the add screen in the
        // 9905 branch when that card has no mobile value.
        String configJson = "{\"companyId\":\"00\",\"cardName\":\"健康账户\",\"config\":[{\"key\":\"userRealName\",\"keyName\":\"持卡人姓名\",\"type\":\"text-show-userRealName\",\"tag\":\"请输入姓名\"},{\"key\":\"certNo\",\"keyName\":\"健康账户号\",\"type\":\"text\",\"tag\":\"请输入医（社）保卡号\"},{\"key\":\"cardPwd\",\"keyName\":\"密码\",\"type\":\"password\",\"tag\":\"请输入密码\"}],\"remark\":\"温馨提示：\\n" +
                "\\t\\t\\t\\t1、该账户为厦门市民健康信息系统的账户。\\n" +
                "\\t\\t\\t\\t2、健康账户卡号为您的医（社）保卡号，初始密码为您的身份证号。\\n" +
                "\\t\\t\\t\\t3、如您需使用健康医疗等在线医疗服务，请先行完成健康账户绑卡操作。\\n" +
                "\\t\\t\\t\\t4、如需找回密码，请通过“厦门市市民卡”公众号进行重置（具体步骤：关注公众号-客户端-健康账户密码找回）。\"}\n";
        Intent intent = new Intent();
        // Codes without a case fall through the switch, and the tap does nothing.
        switch (bean.getCardNumber()) {
            case "9903"://医保卡
                // An empty mobile value means the card is not yet added, so the add screen opens;
                // otherwise the detail screen receives the bean as the data extra.
                if (CommonUtils2.isNullString(bean.getMobile())) {
                    intent.setClass(adapter.activity, ActivityAddMedicareCard.class);
                } else {
                    intent.setClass(adapter.activity, ActivityMedicareCardDetail.class);
                    intent.putExtra("data", bean);
                }
                adapter.activity.startActivity(intent);
                break;
            case "9905"://健康账户
                if (CommonUtils2.isNullString(bean.getMobile())) {
                    intent.setClass(adapter.activity, ActivityAddCertCard.class);
                    // In this branch the bean's card image field carries the cert type, and
                    // key_pay_const repeats the card code.
                    intent.putExtra("certType", bean.getCardImage());
                    MemberCardConfigAction.Response.DetailBean memberCardCofig =
                            JSON.parseObject(configJson, MemberCardConfigAction.Response.DetailBean.class);
                    intent.putExtra("data", memberCardCofig);
                    intent.putExtra("key_pay_const", "9905");
                } else {
                    intent.setClass(adapter.activity, ActivityHealthCardDetail.class);
                    intent.putExtra("data", bean);
                }
                adapter.activity.startActivity(intent);
                break;
            case "9907":// 交通卡
                try {
                    // The loading dialog is dismissed here when the pack is missing or fetching or
                    // opening it throws.
                    DialogUtils.showLoadingDialog(adapter.activity, "", false);
                    // The pack is looked up by a fixed id in the DynamicResourceManager singleton.
                    BizPack pack = DynamicResourceManager.getInstance().getBiz("BIZ-LOCAL-XM-TRANSIT");
                    if (null == pack) {
                        DialogUtils.dismissLoadingDialog();
                    }
                    adapter.loader.openPack(pack);
                } catch (Exception e) {
                    Logger.logStackTrace(e);
                    DialogUtils.dismissLoadingDialog();
                }
                break;
            case "9906"://图书卡
                // A card with no bind time opens the add screen with the matching entry of
                // memberCards, which must be set and aligned with the card positions; otherwise
                // the bean's bank full name selects the screen.
                if (CommonUtils2.isNullString(bean.getBindTime()) && adapter.memberCards != null) {
                    intent.putExtra("certType", "03");
                    intent.putExtra("data", adapter.memberCards.get(position));
                    intent.setClass(adapter.activity, ActivityAddCertCard.class);
                } else {
                    intent.putExtra("data", bean);
                    switch (bean.getBankFullName()) {
                        case "01":
                            intent.setClass(adapter.activity, ActivityLibraryCardDetail.class);
                            break;
                        // For 02 and 03, an empty card note leaves no component set, so nothing
                        // starts.
                        case "02":
                            if (!TextUtils.isEmpty(bean.getCardNote())) {
                                intent.setClass(adapter.activity, ActivityLibraryCardDetail.class);
                            }
                            break;
                        case "03":
                            if (!TextUtils.isEmpty(bean.getCardNote())) {
                                intent.setClass(adapter.activity, MemberCardDynamicBizActivity.class);
                                intent.putExtra("to", bean.getCardNote());
                                intent.putExtra("isNeedAuth", false);
                            }
                            break;
                        case "04":
                            if (!TextUtils.isEmpty(bean.getCardNote()) && adapter.membershipCards != null) {
                                GetMembershipCardListAction.Response.DetailBean cardBean =
                                        adapter.membershipCards.get(position);
                                // The card note is used as a URL, and the JSON of the
                                // membershipCards entry at this position is appended as a cardBean
                                // parameter; the & separator assumes the note already has a query
                                // part.
                                String url = bean.getCardNote() + "&cardBean=" + JSON.toJSONString(cardBean);
                                Router.open(adapter.activity, adapter.loader, url);
                                // Router does this navigation, so the startActivity below is
                                // skipped.
                                return;
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Launches only when a branch above set a class; any path that set none ends here
                // silently.
                if (intent.getComponent() != null) {
                    adapter.activity.startActivity(intent);
                }
                break;
            case "9908"://公积金
                // No mobile value opens the add flow through its static starter.
                if (CommonUtils2.isNullString(bean.getMobile())) {
                    ActivityAddAccumulationFund.start(adapter.activity);
                } else {
                    BasePack basePack = null;
                    try {
                        // The dialog is shown before the lookup and is dismissed here only if the
                        // lookup, setup or opening throws.
                        DialogUtils.showLoadingDialog(adapter.activity, "", false);
                        basePack = DynamicResourceManager.getInstance().getBiz("BIZ-LOCAL-WEEX-ACC-FUND");
                        Map<String, Object> extras = new HashMap<>();
                        // The mobile field is passed to the pack as its certId option.
                        extras.put("certId", bean.mobile);
                        basePack.setExtraOptions(extras);
                        adapter.loader.openPack(basePack);
                    } catch (Exception e) {
                        Logger.logStackTrace(e);
                        DialogUtils.dismissLoadingDialog();
                    }
                }
                break;
        }
    }
}
