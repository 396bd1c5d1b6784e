/*
 * Exposes native app features to Weex JavaScript: most @JSMethod calls open an activity, dialog,
 * share sheet, payment flow or dynamic pack and answer a JSCallback through the base class's
 * callBySimple or callByResult. Flows that wait on another activity store their callback in a
 * field and launch with one of the request codes SELECT_CARD, INPUT_PAY_PWD, PAY_CENTER or
 * ROAD_BRIDGE. onActivityResult matches that code and answers the stored callback. Page openings
 * gated by user level and face collection keep their target class, intent, activity, callback and
 * requirements in static fields, so the static openPage() can launch the pending page later and
 * reset() then clears it. The instance is subscribed to the event bus from construction until
 * onActivityDestroy, and it forwards PackItem events to the launcher that openUrlScheme creates.
 */
package com.talnedor.opensdk.weex.module;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.cardbag.ActivityAddBankCardGuide1;
import com.talnedor.lysmk.activity.cardbag.ActivityAddCertCard;
import com.talnedor.lysmk.activity.function.service.GoldLoansActivity;
import com.talnedor.lysmk.activity.function.service.MedicatePayActivity;
import com.talnedor.lysmk.activity.function.service.PersonMedicateActivity;
import com.talnedor.lysmk.activity.function.service.RechargeActivity;
import com.talnedor.lysmk.activity.function.service.SocialsQueryActivity;
import com.talnedor.lysmk.activity.function.service.SurplusGoldQueryActivity;
import com.talnedor.lysmk.activity.login.LoginBaseActivity;
import com.talnedor.lysmk.activity.mine.ActivityOrderDetail;
import com.talnedor.lysmk.activity.mine.ActivityOrderManage;
import com.talnedor.lysmk.activity.paycenter.ActivityInputPayPwd;
import com.talnedor.lysmk.activity.paycenter.ActivityPayCenter;
import com.talnedor.lysmk.activity.paycenter.ActivitySelectPayCard;
import com.talnedor.lysmk.activity.qrcode.GoParkCheckActivity;
import com.talnedor.lysmk.activity.qrcode.IdCodeActivity;
import com.talnedor.lysmk.activity.setting.account.RealNameCertificationActivity;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.app.dynamic.NativePackLauncher;
import com.talnedor.lysmk.app.dynamic.PackAuthChecker;
import com.talnedor.lysmk.cons.UserLevels;
import com.talnedor.lysmk.home.WeexServiceFragment;
import com.talnedor.lysmk.model.MyBankCardItemBean;
import com.talnedor.lysmk.model.PackItem;
import com.talnedor.lysmk.model.event.TravelCardEndEvent;
import com.talnedor.lysmk.net.action.MemberCardConfigAction;
import com.talnedor.lysmk.util.DialogUtils;
import com.talnedor.lysmk.util.Logger;
import com.talnedor.lysmk.util.Router;
import com.talnedor.opensdk.download.model.BasePack;
import com.talnedor.opensdk.download.process.DynamicResourceManager;
import com.talnedor.opensdk.load.process.MobShareProcessor;
import com.talnedor.opensdk.manager.OpenDelegateManager;
import com.talnedor.opensdk.util.MobShareHelper;
import com.talnedor.opensdk.util.UmsEventBusUtils;
import com.talnedor.opensdk.util.UriUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.fenbetor.taltalio.bean.RespBean;
import com.fenbetor.taltalio.utils.PayMan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UmsXmsmkModule extends UmsBasicModule {

    /**
     * Created lazily by openUrlScheme and then reused by this instance; onEventMainThread forwards
     * pack check results to it only after it exists.
     */
    private NativePackLauncher mHelper;
    /**
     * Static, so it is shared by every module instance and the last writer wins; the static
     * openPage() answers it and reset() clears it.
     */
    private static JSCallback mOpenPageJSCallback;
    private JSCallback mOrderPayJSCallback;
    private JSCallback mInputPayPwdJSCallback;
    private JSCallback mRoadBridgeJSCallback;
    /**
     * The pending page state (intent, class, activity, required level and face flag) is static so
     * that openPage(), hasPackPermission() and jumpTo() can work on it without an instance.
     */
    private static Intent mIntent;
    private static Class<?> mClass;
    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to choose which
     * stored callback receives the result.
     */
    public static final int SELECT_CARD = 1;
    private static final int INPUT_PAY_PWD = 2;
    private static final int PAY_CENTER = 3;
    private static final int ROAD_BRIDGE = 4;
    private static Activity mActivity;
    private static int mRequiredLevel;
    private static int mRequiredFaceCollect;
    /**
     * True while an openUrlScheme call is waiting for a result from another activity, which stops
     * openUrlScheme from answering at once; onActivityResult clears it.
     */
    private boolean mIsCallForResult;

    public UmsXmsmkModule() {
        // Subscribes the instance for onEventMainThread events; onActivityDestroy undoes this.
        UmsEventBusUtils.register(this);
    }

    /**
     * Decides whether the url opens the bank card chooser, whose answer arrives later. The path is
     * split on "/", so "/native_choose_bank_card" gives ["", "native_choose_bank_card"] and index
     * 1 holds the first segment. On a match the callback goes into the static slot that the
     * SELECT_CARD branch of onActivityResult answers.
     */
    private void doPrepare(String url, JSCallback callback) {
        // Cleared first so a flag left over from an earlier url cannot hold back this call's
        // answer.
        mIsCallForResult = false;
        String host = UriUtils.format2Uri(url).getPath();
        if (!TextUtils.isEmpty(host) && Router.isNativeUrl(url)) {
            String[] segments = host.split("/");
            String cmd = segments[1];
            if (cmd != null && cmd.equalsIgnoreCase("native_choose_bank_card")) {
                mOpenPageJSCallback = callback;
                mIsCallForResult = true;
            }
        }
    }

    @JSMethod
    public void bindMemberCard (String cardDetail, JSCallback callback) {
        this.mRoadBridgeJSCallback = callback;
        MemberCardConfigAction.Response.DetailBean detailBean = null;
        try {
            detailBean = JSON.parseObject(cardDetail, MemberCardConfigAction.Response.DetailBean.class);
        } catch (Exception e) {
            Logger.logStackTrace(e);
        }
        if (detailBean != null) {
            Intent intent = new Intent();
            intent.putExtra("certType", "03");
            intent.putExtra("data", detailBean);
            intent.setClass(getActivity(), ActivityAddCertCard.class);
            getActivity().startActivityForResult(intent, ROAD_BRIDGE);
        } else {
            callBySimple(false, callback);
        }
    }

    /**
     * Checks the requirements stored by the last openPage or openThirdUrl call; after reset() both
     * values are 0.
     */
    public static boolean hasPackPermission() {
        return PackAuthChecker.meetsRequirements(mRequiredLevel, mRequiredFaceCollect);
    }

    /**
     * Redirects using the stored requirements, and does nothing once reset() has cleared the
     * activity.
     */
    public static void jumpTo() {
        if (mActivity != null)
            PackAuthChecker.redirectByLevel(mActivity, mRequiredLevel, mRequiredFaceCollect);
    }

    /**
     * Clears all pending page state, so a second call to openPage() finds a null activity and
     * intent and does nothing.
     */
    public static void reset() {
        mOpenPageJSCallback = null;
        mClass = null;
        mIntent = null;
        mActivity = null;
        mRequiredLevel = 0;
        mRequiredFaceCollect = 0;
    }

    @JSMethod
    public void allowedToEnter(Map<String, String> options, JSCallback callback) {
        String rawLevel = options.get("userLevel");
        String rawFace = options.get("faceCollected");
        int faceCollectiond = TextUtils.isEmpty(rawFace) ? 0 : Integer.parseInt(rawFace);
        int level = TextUtils.isEmpty(rawLevel) ? 0 : Integer.valueOf(rawLevel);
        boolean allow = PackAuthChecker.meetsRequirements(level, faceCollectiond);
        if (!allow) {
            // When the check fails the user is redirected and the answer is still given at once,
            // as false.
            PackAuthChecker.redirectByLevel(getActivity(), level, faceCollectiond);
            callBySimple(false, callback);
        } else {
            callBySimple(true, callback);
        }
    }

    @JSMethod
    public void bindBankCard (Map<String, String> options, final JSCallback jsCallback) {
        if (options != null) {
            Intent intent = new Intent(getActivity(), ActivityAddBankCardGuide1.class);
            intent.putExtra("pageFrom", "add_bank_card");
            intent.putExtra("cardNum", options.get("cardNo"));
            getActivity().startActivity(intent);
        }
        UmsEventBusUtils.post(new TravelCardEndEvent());
        callBySimple(true, jsCallback);
    }

    @JSMethod
    public void clearUserInfo(final JSCallback jsCallback) {
        Map<String, Object> map = new HashMap<>();
        try {
            UserSessionManager.getInstance().clearSession();
            callByResult(true, map, jsCallback);
        } catch (Exception e) {
            Logger.logStackTrace(e);
            callBySimple(false, jsCallback);
        }
    }

    @JSMethod
    public void getInputPayPwd(Map<String, Object> options, JSCallback callback) {
        mInputPayPwdJSCallback = callback;
        Intent intent = new Intent(getActivity(), ActivityInputPayPwd.class);
        if (options != null && options.containsKey("amount")) {
            intent.putExtra("amount", (String) options.get("amount"));
        }
        if (options != null && options.containsKey("hideAmount")) {
            intent.putExtra("hideAmount", (boolean) options.get("hideAmount"));
        }
        // Tells the password page which caller opened it, as the simple class name.
        intent.putExtra("pageFrom", UmsXmsmkModule.class.getSimpleName());
        getActivity().startActivityForResult(intent, INPUT_PAY_PWD);
    }

    @JSMethod
    public void getUserInfo(final JSCallback jsCallback) {
        Map<String, Object> map = new HashMap<>();
        try {
            map.put("userUid", UserSessionManager.getInstance().getUserInfo().userUid);
            map.put("userName", UserSessionManager.getInstance().getUserInfo().userName);
            map.put("userRealName", UserSessionManager.getInstance().getUserInfo().userRealName);
            map.put("userRealNameFuzzy", UserSessionManager.getInstance().getUserInfo().userRealNameFuzzy);
            map.put("mobileFuzzy", UserSessionManager.getInstance().getUserInfo().mobileFuzzy);
            map.put("userCretifId", UserSessionManager.getInstance().getUserInfo().certifId);
            map.put("certifIdFuzzy", UserSessionManager.getInstance().getUserInfo().certifIdFuzzy);
            map.put("mobile", UserSessionManager.getInstance().getUserInfo().mobile);
            map.put("userCfg", UserSessionManager.getInstance().getUserInfo().userCfg);
            callByResult(true, map, jsCallback);
        } catch (Exception e) {
            Logger.logStackTrace(e);
            callBySimple(false, jsCallback);
        }
    }

    @JSMethod
    public void goParkCheck(Map<String, String> options, final JSCallback jsCallback) {
        if (options != null) {
            Intent intent = new Intent(getActivity(), GoParkCheckActivity.class);
            intent.putExtra("cardNum", options.get("cardNum"));
            intent.putExtra("cardExpire", options.get("cardExpire"));
            intent.putExtra("sceneType", options.get("sceneType"));
            getActivity().startActivity(intent);
        }
    }

    @JSMethod
    public void jump2OrderManage(String orderType, String orderState) {
        Intent intent = new Intent(getActivity(), ActivityOrderManage.class);
        intent.putExtra("bizType", orderType);
        intent.putExtra("bizSubType", orderState);
        getActivity().startActivity(intent);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        UmsEventBusUtils.unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mIsCallForResult = false;
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_CARD) {
            // Only RESULT_OK with a non-null "selected_card" bean builds a result map and returns
            // early; every other case falls through to the false answer below.
            if (resultCode == Activity.RESULT_OK) {
                MyBankCardItemBean bean = data.getParcelableExtra("selected_card");
                if (bean != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("cardId", bean.getBindTime());
                    map.put("cardNo", bean.getCardBackground());
                    map.put("cardTypeName", bean.getBankCode());
                    map.put("cardExpire", bean.getBankCardId());
                    map.put("cardPhone", bean.getDailyLimit());
                    map.put("bankName", bean.getBankName());
                    map.put("bankCardType", bean.getBankLogo());
                    map.put("bankCode", bean.getCardNumber());
                    map.put("cvn2", bean.getExpireDate());
                    callByResult(true, map, mOpenPageJSCallback);
                    return;
                }
            }
            callBySimple(false, mOpenPageJSCallback);
        } else if (requestCode == INPUT_PAY_PWD) {
            // RESULT_OK returns the password page's "data" extra under payPwd; any other result
            // code answers false.
            if (resultCode == Activity.RESULT_OK) {
                String pwd = data.getStringExtra("data");
                Map<String, Object> map = new HashMap<>();
                map.put("payPwd", pwd);
                callByResult(true, map, mInputPayPwdJSCallback);
            } else {
                callBySimple(false, mInputPayPwdJSCallback);
            }
        } else if (requestCode == PAY_CENTER) {
            // RESULT_OK returns the pay center's "amount" extra; any other result code answers
            // false.
            if (resultCode == Activity.RESULT_OK) {
                String amount = data.getStringExtra("amount");
                Map<String, Object> map = new HashMap<>();
                map.put("amount", amount);
                callByResult(true, map, mOrderPayJSCallback);
            } else {
                callBySimple(false, mOrderPayJSCallback);
            }
        } else if (requestCode == ROAD_BRIDGE) {
            callBySimple(resultCode == Activity.RESULT_OK, mRoadBridgeJSCallback);
        }
    }

    /**
     * Called by the event bus on the main thread for each posted PackItem; it is ignored until
     * openUrlScheme has created mHelper.
     */
    public void onEventMainThread(PackItem pack) {
        if (mHelper != null) {
            mHelper.onCheckResult(pack);
        }
    }

    @JSMethod
    public void openBizPack(String code, JSCallback jsCallback) {
        NativePackLauncher helper = new NativePackLauncher(getActivity(),
                WeexServiceFragment.class.getName());
        try {
            helper.openPack(DynamicResourceManager.getInstance().getBiz(code));
            callBySimple(true, jsCallback);
        } catch (Exception e) {
            Logger.logStackTrace(e);
            // On failure the loading dialog is dismissed before the false answer.
            DialogUtils.dismissLoadingDialog();
            callBySimple(false, jsCallback);
        }
    }

    @JSMethod
    public void openBizPackWithOptions(String code, Map<String, Object> options, JSCallback jsCallback) {
        NativePackLauncher helper = new NativePackLauncher(getActivity(),
                WeexServiceFragment.class.getName());
        try {
            BasePack pack = DynamicResourceManager.getInstance().getBiz(code);
            pack.setExtraOptions(options);
            helper.openPack(pack);
            callBySimple(true, jsCallback);
        } catch (Exception e) {
            Logger.logStackTrace(e);
            DialogUtils.dismissLoadingDialog();
            callBySimple(false, jsCallback);
        }
    }

    @JSMethod
    public void openPage(Map<String, String> options, JSCallback jsCallback) {
        Logger.error("网络请求", options);
        // A null or empty map is answered false before any static state is touched.
        if (options == null || options.isEmpty()) {
            callBySimple(false, jsCallback);
            return;
        }
        String name = options.get("name");
        String rawLevel = options.get("userLevel");

        // The requirements are written to the static fields before the name is checked, so even an
        // unknown name replaces them. For example, {"name":"native_recharge","userLevel":"2"} sets
        // level 2, face flag 0 and RechargeActivity.
        mRequiredLevel = TextUtils.isEmpty(rawLevel) ? 0 : Integer.valueOf(rawLevel);

        rawLevel = options.get("faceCollected");
        mRequiredFaceCollect = TextUtils.isEmpty(rawLevel) ? 0 : Integer.valueOf(rawLevel);
        mIntent = new Intent();
        Class clazz = null;
        if (name.equalsIgnoreCase("openRealname")) {
            clazz = RealNameCertificationActivity.class;
        } else if (name.equalsIgnoreCase("native_medicate_pay")) {
            clazz = MedicatePayActivity.class;
        } else if (name.equalsIgnoreCase("native_socials_query")) {
            clazz = SocialsQueryActivity.class;
        } else if (name.equalsIgnoreCase("native_person_medicate")) {
            clazz = PersonMedicateActivity.class;
        } else if (name.equalsIgnoreCase("native_surplus_gold")) {
            clazz = SurplusGoldQueryActivity.class;
        } else if (name.equalsIgnoreCase("native_gold_loans")) {
            clazz = GoldLoansActivity.class;
        } else if (name.equalsIgnoreCase("native_recharge")) {
            clazz = RechargeActivity.class;
        } else if (name.equalsIgnoreCase("native_bill_detail")) {
            // Only the bill detail page gets an extra, the order number taken from orderNo.
            mIntent.putExtra("ORDER_NO", options.get("orderNo"));
            clazz = ActivityOrderDetail.class;
        } else if (name.equalsIgnoreCase("native_choose_bank_card")) {
            // The card chooser skips the level check. It launches for result at once, and its
            // answer comes from the SELECT_CARD branch of onActivityResult.
            mOpenPageJSCallback = jsCallback;
            mIntent.setClass(getActivity(), ActivitySelectPayCard.class);
            mIntent.putExtra("bizType", options.get("bizType"));
            if (options.containsKey("finishOnTouchOutside"))
                mIntent.putExtra("finishOnTouchOutside", options.get("finishOnTouchOutside").equals("1"));
            if (options.containsKey("showBack"))
                mIntent.putExtra("showBack", options.get("showBack").equals("1"));
            if (options.containsKey("showClose"))
                mIntent.putExtra("showClose", options.get("showClose").equals("1"));
            getActivity().startActivityForResult(mIntent, SELECT_CARD);
            return;
        } else {
            callBySimple(false, jsCallback);
            return;
        }
        // Stores the target so the static openPage() can launch it now or after a redirect. When
        // the requirements aren't met, the state stays stored until reset() runs.
        mClass = clazz;
        mActivity = getActivity();
        if (PackAuthChecker.meetsRequirements(mRequiredLevel, mRequiredFaceCollect))
            openPage();
        else
            PackAuthChecker.redirectByLevel(getActivity(), mRequiredLevel, mRequiredFaceCollect);

    }

    @JSMethod
    public void openPickerSource(ArrayList<String> args, JSCallback callbackId){
        // Passes this module, the choices and the callback on to the single-select dialog.
        DialogUtils.showSingleSelectDialog(this ,args, getActivity(), callbackId);
    }

    @JSMethod
    public void openShare(Map<String, String> options, final JSCallback jsCallback) {
        // Maps share outcomes to the JS answer: only onComplete gives true, while cancel and error
        // give false.
        PlatformActionListener listener = new PlatformActionListener() {
            @Override
            public void onCancel(Platform platform, int i) {
                callBySimple(false, jsCallback);
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                callBySimple(true, jsCallback);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                callBySimple(false, jsCallback);
            }
        };
        String title = options.get("title");
        String desc = options.get("desc");
        String link = options.get("link");
        String imgUrl = options.get("imgUrl");
        String channel = options.get("platform");
        // An empty platform or "0" shows the share dialog so the user can pick a channel, and
        // dismissing that dialog also answers false. Any other value is mapped to a platform name
        // and shared directly.
        if (TextUtils.isEmpty(channel) || "0".equals(channel)) {
            MobShareProcessor.ShareDialog shareDialog
                    = new MobShareProcessor.ShareDialog(getActivity(), R.style.dialog_activity_style);
            shareDialog.setParams(title, desc, link, imgUrl);
            shareDialog.setListener(listener);
            shareDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    callBySimple(false, jsCallback);
                }
            });
            shareDialog.show();
        } else {
            channel = MobShareHelper.getPlatformMap(channel);
            MobShareHelper.share(getActivity(), title, desc, link, imgUrl, channel, listener);
        }
    }

    @JSMethod
    public void openThirdUrl(Map<String, String> options, JSCallback jsCallback) {
        try {
            String url = options.get("url");
            // default is true
            boolean isNeedAuth = true;
            if (!TextUtils.isEmpty(options.get("isNeedAuth"))) {
                isNeedAuth = Boolean.parseBoolean(options.get("isNeedAuth"));
            }
            // Requirements overwrite the static fields only when given; otherwise the values left
            // by an earlier call stay, which are 0 after reset().
            if (!TextUtils.isEmpty(options.get("userLevel"))) {
                mRequiredLevel = Integer.parseInt(options.get("userLevel"));
            }
            if (!TextUtils.isEmpty(options.get("faceCollected"))) {
                mRequiredFaceCollect = Integer.parseInt(options.get("faceCollected"));
            }
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
            // Sets up the pending state that the static openPage() consumes. The target activity
            // class comes from the process delegate and not from a fixed class.
            mOpenPageJSCallback = jsCallback;
            mActivity = getActivity();
            mClass = OpenDelegateManager.getProcessDelegate().getOpenDynamicBizActivityClazz();
            mIntent = new Intent();
            String bizCode = options.get("bizCode");
            boolean isShowHead = false;
            boolean isShowFoot = false;
            // When bizCode names a known pack, its JSON params give isFullscreen and
            // isShowBottomToolbar, which go into the intent as is.need.head and is.need.foot;
            // otherwise both stay false.
            if (!TextUtils.isEmpty(bizCode)) {
                BasePack pack = DynamicResourceManager.getInstance().getBiz(bizCode);
                if (pack != null) {
                    JSONObject configParams = JSON.parseObject(pack.getParams());
                    isShowHead = configParams.getBoolean("isFullscreen");
                    isShowFoot = configParams.getBoolean("isShowBottomToolbar");
                }
            }

            mIntent.putExtra("to", url);
            mIntent.putExtra("isNeedAuth", isNeedAuth);
            mIntent.putExtra("is.need.head", isShowHead);
            mIntent.putExtra("is.need.foot", isShowFoot);
            mIntent.putExtra("userLevel", mRequiredLevel);
            if (PackAuthChecker.meetsRequirements(mRequiredLevel, mRequiredFaceCollect))
                openPage();
            else
                PackAuthChecker.redirectByLevel(getActivity(), mRequiredLevel, mRequiredFaceCollect);
        } catch (Exception e) {
            // Any exception in the block, such as a missing url or a non-numeric level, is logged
            // and answered false.
            Logger.logStackTrace(e);
            callBySimple(false, jsCallback);
        }
    }

    @JSMethod
    public void openUrlScheme(final String url, Map<String, Object> options, final JSCallback jsCallback) {
        // One launcher is kept per module instance so later PackItem events reach the same
        // launcher that opened the url.
        if (mHelper == null) {
            mHelper = new NativePackLauncher(getActivity(),
                    UmsXmsmkModule.class.getName());
        }
        // Must run before routing so that mIsCallForResult reflects this url when it is checked
        // below.
        doPrepare(url, jsCallback);
        Router.openWithParams(getActivity(), mHelper, url, options);
        // Urls that don't wait for a result are answered true right after routing.
        if (!mIsCallForResult) {
            callBySimple(true, jsCallback);
        }
    }

    @JSMethod
    public void orderPay (Map<String, Object> options, final JSCallback jsCallback) {
        // Stored first so the PAY_CENTER branch of onActivityResult can answer the "01" flow.
        mOrderPayJSCallback = jsCallback;
        if (options != null) {
            String type = (String)options.get("payChannel");
            // Channel "06" hands payInfo to PayMan and always answers through callByResult(true,
            // ...), with the outcome in respCode. Error code 9000 maps to "0000", 8000 or 6004 to
            // "0002", and any other code to "0001", each with errMsg.
            if (!TextUtils.isEmpty(type) && type.equals("06")) {
                String cfcaPayInfo = (String)options.get("payInfo");
                PayMan instance = PayMan.getInstance();
                PayMan.refreshData(cfcaPayInfo);
                instance.callPay(getActivity(), true, new PayMan.PayResuleListener() {
                    @Override
                    public void payResp(RespBean respBean) {
                        Map<String, Object> map = new HashMap<>();
                        if (respBean.getErrCode() == 9000) {
                            map.put("respCode", "0000");
                        } else if (respBean.getErrCode() == 8000 || respBean.getErrCode() == 6004) {
                            map.put("respCode", "0002");
                        } else {
                            map.put("respCode", "0001");
                        }
                        map.put("errMsg", respBean.getMessage());
                        callByResult(true, map, jsCallback);
                    }
                });
            } else if (!TextUtils.isEmpty(type) && type.equals("01")) {
                // Channel "01" needs real-name level 1 or above; otherwise the login page opens
                // and false is returned.
                boolean login = UserLevels.isRealNameLevelAtLeast(1);
                if (!login) {
                    LoginBaseActivity.jumpLogin(getActivity(), 0);
                    callBySimple(false, jsCallback);
                    return;
                }
                String orderNo = (String)options.get("orderNo");
                // A missing orderNo is answered false before the pay center is opened.
                if (TextUtils.isEmpty(orderNo)) {
                    callBySimple(false, jsCallback);
                    return;
                }
                Intent intent = new Intent(getActivity(), ActivityPayCenter.class);
                intent.putExtra("orderNo", orderNo);
                // The pay center's result is returned by the PAY_CENTER branch of onActivityResult
                // as the amount.
                getActivity().startActivityForResult(intent, PAY_CENTER);
            }
        }
    }

    @JSMethod
    public void showNormalDialog(String title, String message, String positiveText, String negativeText, final JSCallback jsCallback) {
        // The positive button answers true and the negative button answers false; the title is not
        // passed to the dialog.
        DialogUtils.showTwoButtonDialog(getActivity(), message, positiveText, negativeText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        callBySimple(true, jsCallback);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        callBySimple(false, jsCallback);
                    }
                }, false);
    }

    @JSMethod
    public void verifyID(Map<String, String> options, final JSCallback jsCallback) {
        if (options != null) {
            // Opens the ID code page with the scene type when options is given; no callback is
            // invoked.
            Intent intent = new Intent(getActivity(), IdCodeActivity.class);
            intent.putExtra("sceneType", options.get("sceneType"));
            getActivity().startActivity(intent);
        }
    }

    /**
     * Launches the pending page only when an activity and intent are both stored. It sets the
     * class, answers the stored callback true and then calls reset(), so the same pending page is
     * never launched twice.
     */
    public static void openPage() {
        if (mActivity != null && mIntent != null) {
            mIntent.setClass(mActivity, mClass);
            mActivity.startActivity(mIntent);
            callBySimple(true, mOpenPageJSCallback);
            reset();
        }
    }
}
