/*
 * Turns a URL string into navigation. Web URLs open the invoice biz pack when they contain an
 * invoice path, the pay center when they contain a pay placeholder, and otherwise a dynamic biz
 * page; package URLs open a downloaded resource pack, business URLs are sent to the server first,
 * and native URLs are mapped by their first path segment to an Activity. Entry points take an
 * Activity or a Fragment, and resolveActivity, startIntent and startIntentForResult use the
 * Activity when present and the Fragment otherwise. openLogin is reached later, from
 * ScanResultListener, once a business request returns.
 */
package com.talnedor.lysmk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.function.LibraryLoginActivity;
import com.talnedor.lysmk.activity.function.service.GoldLoansActivity;
import com.talnedor.lysmk.activity.function.service.MedicatePayActivity;
import com.talnedor.lysmk.activity.function.service.PersonMedicateActivity;
import com.talnedor.lysmk.activity.function.service.RechargeActivity;
import com.talnedor.lysmk.activity.function.service.SocialsQueryActivity;
import com.talnedor.lysmk.activity.function.service.SurplusGoldQueryActivity;
import com.talnedor.lysmk.activity.login.LoginBaseActivity;
import com.talnedor.lysmk.activity.mine.ActivityOrderDetail;
import com.talnedor.lysmk.activity.mine.NotificationDetailActivity;
import com.talnedor.lysmk.activity.paycenter.ActivityPayCenter;
import com.talnedor.lysmk.activity.paycenter.ActivitySelectPayCard;
import com.talnedor.lysmk.activity.setting.account.RealNameCertificationActivity;
import com.talnedor.lysmk.app.manager.UnicornChatManager;
import com.talnedor.lysmk.app.dynamic.NativePackLauncher;
import com.talnedor.lysmk.app.dynamic.PackAuthChecker;
import com.talnedor.lysmk.cons.PayConstants;
import com.talnedor.lysmk.cons.UserLevels;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.ScanFunctionAction;
import com.talnedor.opensdk.download.model.AdsPack;
import com.talnedor.opensdk.download.model.BasePack;
import com.talnedor.opensdk.download.process.DynamicResourceManager;
import com.talnedor.opensdk.manager.OpenDelegateManager;
import com.talnedor.opensdk.util.BizCommonFun;
import com.talnedor.opensdk.util.BizUrlUtils;
import com.talnedor.opensdk.util.UmsStringUtils;
import com.talnedor.opensdk.util.UriUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Router {

    public static void open(Activity activity, NativePackLauncher launcher, String url) {
        routeUrl(activity, null, launcher, url, null);
    }

    /**
     * Reads openType, bizCode and openUrl from the ad's JSON params; "self" opens the biz pack by
     * code, "other" or "2" hands openUrl to an ACTION_VIEW intent, and any other or missing
     * openType does nothing. Empty params leave an empty map, so nothing opens.
     */
    public static void openAd(Context context, NativePackLauncher launcher, AdsPack ad) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        if (!UmsStringUtils.isEmpty(ad.getParams())) {
            paramsMap = JSON.parseObject(ad.getParams(), Map.class);
        }
        String openType = (String) paramsMap.get("openType");
        String bizCode = (String) paramsMap.get("bizCode");
        String openUrl = (String) paramsMap.get("openUrl");
        if ("self".equals(openType)) {// 资源包内打开
            try {
                launcher.openBizByCode(bizCode);
            } catch (Exception e) {
                Logger.logStackTrace(e);
            }
        } else if ("other".equals(openType) || "2".equals(openType)) {// 外部浏览器方式打开
            Intent intent = new Intent("android.intent.action.VIEW");
            Uri uri = Uri.parse(openUrl);
            intent.setData(uri);
            context.startActivity(intent);
        }
    }

    /**
     * Opens a biz pack by code, printing any exception instead of letting it reach the caller.
     */
    public static void safeCall(NativePackLauncher launcher, String bizCode) {
        try {
            launcher.openBizByCode(bizCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openWithParams(Activity activity, NativePackLauncher launcher, String url, Map<String, Object> params) {
        routeUrl(activity, null, launcher, url, params);
    }

    /**
     * Checks run in a fixed order: web URLs first, then package, business and native URLs. Because
     * web URLs are tested first, a web URL that merely contains the package marker still takes the
     * web path. A URL matching none of the branches is ignored.
     */
    private static void routeUrl(final Activity activity, final Fragment fragment, final NativePackLauncher launcher, String url,
            final Map<String, Object> param) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Falls back to the fragment's Activity; only the invoice check uses this value, the other
        // branches resolve again from the same pair.
        final Activity act = resolveActivity(activity, fragment);

        if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
            if (tryOpenInvoice(act, url)) {
                return;
            }

            // A URL containing any configured placeholder opens the pay center with the whole URL
            // as its QR code.
            if (isKnownSdkUrl(url)) {// 打开支付中心
                openPayCenter(activity, fragment, url);
            } else { // 打开子包
                openDynamicBiz(activity, fragment, url, param);
            }

        } else if (isPackageUrl(url)) {
            openPackage(launcher, url);
        } else if (isBusinessUrl(url)) { // 扫码受理url，发起请求
            requestScanFunction(activity, fragment, url);
        } else if (isNativeUrl(url)) {// 单独处理一些原生功能
            routeToPage(activity, fragment, url, param);
        }
    }

    /**
     * Posts the URL to the server with a loading indicator; ScanResultListener handles the reply
     * and opens the login page. The resolved activity must be a BaseActivity, because its
     * synchronized tag travels with the request.
     */
    private static void requestScanFunction(final Activity activity, final Fragment fragment, final String url) {
        ScanFunctionAction.Params params = new ScanFunctionAction.Params(url);

        BaseActivity requestActivity = (BaseActivity) resolveActivity(activity, fragment);
        LoadingRequest<ScanFunctionAction.Response> request = new LoadingRequest<ScanFunctionAction.Response>(params, requestActivity,
                requestActivity.getSynchronizedTag(), new ScanResultListener(activity, fragment, url));
        RequestLauncher.getInstance().doLoadingPost(request);
    }

    private static void routeToPage(final Activity activity, final Fragment fragment, String url, Map<String, Object> params) {

        // The first path segment selects the page: a path such as "/native_recharge" splits into
        // an empty string and "native_recharge", so s[1] holds the name.
        Uri uri = UriUtils.format2Uri(url);
        String path = uri.getPath();
        // An empty path is reported to the error file and the route is dropped.
        if (TextUtils.isEmpty(path)) {
            Logger.reportError("Router\u8df3\u8f6c\u65f6\u89e3\u6790url\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5url\u683c\u5f0f\uff1a" + url);
            return;
        }
        String[] s = path.split("/");
        String kingDomName = s[1];
        if (null != kingDomName) {
            // Both SDK names return early only when the needed params are given; otherwise they
            // fall through to the page mapping below, where no class matches them.
            if (kingDomName.equals("ylz_medicate_pay_sdk")) {
                // 医保支付SDK跳转，参数从推送附加信息中取出
                if (null != params) {
                    if (params.containsKey("pushMsgExtra")) {
                        String ylzSdk;
                        JSONObject jobj = JsonUtils2.parseJsonObject((String) params.get("pushMsgExtra"));
                        ylzSdk = JsonUtils2.getHtmlFreeString(jobj, "ylzSDKParams");
                        NotificationDetailActivity.openYlzActivity(activity, ylzSdk);
                        return;
                    }
                }
            } else if (kingDomName.equals("native_online_server_sdk")) {
                // The title, sourceUrl and sourceTitle params are passed to the chat manager as
                // job number, photo name and source title; a missing key passes null.
                if (null != params) {
                    String jobNo = params.containsKey("title") ? (String) params.get("title") : null;
                    String photoName = params.containsKey("sourceUrl") ? (String) params.get("sourceUrl") : null;
                    String sourceTitle = params.containsKey("sourceTitle") ? (String) params.get("sourceTitle") : null;
                    UnicornChatManager ns = UnicornChatManager.getInstance();
                    ns.openServiceChat(jobNo, activity, photoName, sourceTitle);
                    return;
                }
            }
            Intent intent = new Intent();
            Class actClass = null;
            // Stays -1 unless a page needs a result; only the bank-card chooser sets it.
            int requestCode = -1;
            // The exact match is tried first; the case-insensitive branch below maps other casings
            // of the same name to the same Activity.
            if (kingDomName.equals("native_medicate_pay")) {
                actClass = MedicatePayActivity.class;
            } else if (kingDomName.equalsIgnoreCase("openRealname")) {
                // 打开实名认证
                actClass = RealNameCertificationActivity.class;
            } else if (kingDomName.equalsIgnoreCase("native_medicate_pay")) { // 站内缴费
                actClass = MedicatePayActivity.class;
            } else if (kingDomName.equalsIgnoreCase("native_socials_query")) { // 社保缴费记录查询
                actClass = SocialsQueryActivity.class;
            } else if (kingDomName.equalsIgnoreCase("native_person_medicate")) { // 个人医保结算单查询
                actClass = PersonMedicateActivity.class;
            } else if (kingDomName.equalsIgnoreCase("native_surplus_gold")) { // 余额查询
                actClass = SurplusGoldQueryActivity.class;
            } else if (kingDomName.equalsIgnoreCase("native_gold_loans")) {
                actClass = GoldLoansActivity.class;
            } else if (kingDomName.equalsIgnoreCase("native_bill_detail")) { // 订单详情
                actClass = ActivityOrderDetail.class;
                if (params != null) {
                    // The param name differs from the extra name: orderNo is passed on as
                    // ORDER_NO.
                    intent.putExtra("ORDER_NO", (String) params.get("orderNo"));
                }
            } else if (kingDomName.equalsIgnoreCase("native_recharge")) { // 充值
                actClass = RechargeActivity.class;
            } else if (kingDomName.equalsIgnoreCase("native_choose_bank_card")) { // 选择银行卡
                actClass = ActivitySelectPayCard.class; // 选择银行卡页面
                if (null != params) { // 补充参数
                    intent.putExtra("bizType", (String) params.get("bizType"));
                    if (params.containsKey("finishOnTouchOutside")) {
                        // Each flag is true only when its value equals the String "1"; a numeric 1
                        // or "true" gives false.
                        intent.putExtra("finishOnTouchOutside", params.get("finishOnTouchOutside").equals("1") ? true : false);
                    }
                    if (params.containsKey("showBack")) {
                        intent.putExtra("showBack", params.get("showBack").equals("1") ? true : false);
                    }
                    if (params.containsKey("showClose")) {
                        intent.putExtra("showClose", params.get("showClose").equals("1") ? true : false);
                    }
                }
                // A positive request code starts the page for a result; from an Activity it also
                // slides in from the bottom.
                requestCode = 1;
            } else if (kingDomName.equals("navigation")) {// 按参数中指定的类跳转
                // The URL's "params" option must hold JSON with an "android" object naming the
                // Activity in "class"; its other keys become String extras. For
                // {"android":{"class":"a.b.C","id":5}} the route starts a.b.C with extra id = "5".
                // Without "params" or "android" nothing opens, an unknown class is logged and
                // dropped, and without "class" actClass stays null.
                Map<String, Object> extras = BizUrlUtils.getExtraOptions(url);
                if (null != extras && extras.containsKey("params")) {
                    String urlParam = extras.get("params").toString();
                    com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(urlParam);
                    if (!jsonObj.containsKey("android")) {
                        return; // 未定义Android平台参数无法再跳转
                    }
                    com.alibaba.fastjson.JSONObject ja = jsonObj.getJSONObject("android");
                    try {
                        if (ja.containsKey("class")) {
                            String clsName = ja.getString("class");
                            actClass = Class.forName(clsName);
                            Iterator it = ja.keySet().iterator();
                            String currentKey = null;
                            while (it.hasNext()) {
                                currentKey = (String) it.next();
                                if (currentKey.equals("class"))
                                    continue;
                                intent.putExtra(currentKey, ja.get(currentKey).toString());
                            }
                        }
                    } catch (ClassNotFoundException e) {
                        Logger.logStackTrace(e);
                        return;
                    }
                } else {
                    return;
                }
            }
            // The same requirement check guards every page; when it fails, redirectByLevel takes
            // over and nothing else opens. It runs before the null-class check, so a name that
            // matched no page can still lead to the redirect.
            if (!PackAuthChecker.meetsRequirements(1, 0)) {
                PackAuthChecker.redirectByLevel(resolveActivity(activity, fragment), 1, 0);
                return;
            }
            if (null == actClass) {
                return;
            }
            intent.setClass(resolveActivity(activity, fragment), actClass);
            if (requestCode > 0) {
                startIntentForResult(activity, fragment, intent, requestCode);
            } else {
                startIntent(activity, fragment, intent);
            }
        }
    }

    /**
     * Matches only URLs that start with the business prefix, whereas isPackageUrl matches its
     * marker anywhere.
     */
    private static boolean isBusinessUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            return url.startsWith("xmsmk://business");
        }
        return false;
    }

    /**
     * Substring match: any occurrence of a placeholder anywhere in the URL counts.
     */
    private static boolean isKnownSdkUrl(String url) {
        for (String sdk : PayConstants.placeholders) {
            if (url.contains(sdk))
                return true;
        }
        return false;
    }

    /**
     * Returns true once the invoice pack has received the URL and been asked to open; the loading
     * dialog shown here is then closed by the callback given to BizCommonFun, or closed directly
     * when the pack is missing or an exception occurs. An exception on one matching path is logged
     * and the loop moves on to later paths.
     */
    private static boolean tryOpenInvoice(Context context, String url) {
        if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
            for (String invoiceUrl : PayConstants.billIssuePaths) {
                if (url.contains(invoiceUrl)) {
                    try {
                        DialogUtils.showLoadingDialog(context, "", false);
                        BasePack basePack = DynamicResourceManager.getInstance().getBiz("BIZ-NATIONAL-INVOICE");
                        if (null == basePack) {
                            DialogUtils.dismissLoadingDialog();
                            return false;
                        }
                        // The URL reaches the pack wrapped as JSON of the form {"url": "..."} in
                        // its params.
                        org.json.JSONObject json = new org.json.JSONObject();
                        json.put("url", url);
                        basePack.setParams(json.toString());
                        BizCommonFun com = new BizCommonFun(context, basePack, null, DialogUtils::dismissLoadingDialog);
                        com.prepareNOpenPack();
                        return true;
                    } catch (Exception e) {
                        Logger.logStackTrace(e);
                        DialogUtils.dismissLoadingDialog();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Only Boolean values of isFullscreen and isShowBottomToolbar are read; other types keep the
     * default false. If the delegate cannot supply the Activity class, actClass stays null and
     * nothing starts even when the requirement check passes.
     */
    private static void openDynamicBiz(final Activity activity, final Fragment fragment, String to, final Map<String, Object> param) {
        boolean isFullscreen = false;
        boolean isShowBottomToolbar = false;
        if (param != null) {
            Object f = param.get("isFullscreen");
            if (f != null && f instanceof Boolean)
                isFullscreen = (Boolean) f;
            Object b = param.get("isShowBottomToolbar");
            if (b != null && b instanceof Boolean)
                isShowBottomToolbar = (Boolean) b;
        }
        Class actClass = null;
        try {
            actClass = OpenDelegateManager.getProcessDelegate().getOpenDynamicBizActivityClazz();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = new Intent();
        intent.putExtra("to", to);
        intent.putExtra("isNeedAuth", true);
        intent.putExtra("is.need.head", isFullscreen);
        intent.putExtra("is.need.foot", isShowBottomToolbar);
        intent.putExtra("userLevel", 1);

        if (!PackAuthChecker.meetsRequirements(1, 0)) {
            PackAuthChecker.redirectByLevel(resolveActivity(activity, fragment), 1, 0);
        } else if (null != actClass) {
            intent.setClass(resolveActivity(activity, fragment), actClass);
            startIntent(activity, fragment, intent);
        }
    }

    private static void openPayCenter(final Activity activity, final Fragment fragment, String qrCode) {

        // The whole URL, not a parsed part of it, is passed as the qrCode extra.
        Intent i = new Intent(resolveActivity(activity, fragment), ActivityPayCenter.class);
        i.putExtra("qrCode", qrCode);
        startIntent(activity, fragment, i);
    }

    /**
     * The first path segment is the pack code looked up in DynamicResourceManager; options from
     * the URL are attached to the pack before the launcher opens it. Any exception is printed and
     * the route ends.
     */
    private static void openPackage(NativePackLauncher launcher, String url) {
        Uri uri = UriUtils.format2Uri(url);
        String path = uri.getPath();
        String[] s = path.split("/");
        String kingDomName = s[1];
        try {
            BasePack bizBasePack = DynamicResourceManager.getInstance().getBiz(kingDomName);
            HashMap<String, Object> extras = BizUrlUtils.getExtraOptions(url);
            if (null != extras) {
                bizBasePack.setExtraOptions(extras);
            }
            launcher.openPack(bizBasePack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Activity wins when both are given; with neither, nothing starts.
     */
    private static void startIntent(Activity activity, Fragment fragment, Intent intent) {
        if (activity != null) {
            activity.startActivity(intent);
        } else if (fragment != null) {
            fragment.startActivity(intent);
        }
    }

    /**
     * The slide-in transition is applied only on the Activity path; a Fragment start keeps the
     * default transition.
     */
    private static void startIntentForResult(Activity activity, Fragment fragment, Intent intent, int requestCode) {
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
            activity.overridePendingTransition(R.anim.slide_in_bottom, 0);
        } else if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * getActivity can return null for a fragment not attached to an Activity, so callers may get
     * null even when a fragment is passed.
     */
    private static Activity resolveActivity(Activity activity, Fragment fragment) {
        if (activity != null) {
            return activity;
        } else if (fragment != null) {
            return fragment.getActivity();
        } else {
            return null;
        }
    }

    /**
     * Called by ScanResultListener with the scanned URL as code. When the real-name level check
     * passes, it opens LibraryLoginActivity for result 1000 with the code and either the server
     * response or, if that is null, a non-empty error text; otherwise it sends the user to the
     * login page.
     */
    static void openLogin(final Activity activity, final Fragment fragment, final String code, final ScanFunctionAction.Response response,
            String errorInfo) {
        if (UserLevels.isRealNameLevelAtLeast(1)) {
            Intent intent = new Intent();
            intent.setClass(resolveActivity(activity, fragment), LibraryLoginActivity.class);
            intent.putExtra("code", code);
            if (response != null) {
                intent.putExtra("resp", response);
            } else if (!TextUtils.isEmpty(errorInfo)) {
                intent.putExtra("errorInfo", errorInfo);
            }
            startIntentForResult(activity, fragment, intent, 1000);
        } else {
            LoginBaseActivity.jumpLogin(resolveActivity(activity, fragment), 0);
        }
    }

    /**
     * Both scheme and host must match exactly, including case.
     */
    public static boolean isNativeUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String domain = uri.getHost();
        return "xmsmk".equals(scheme) && "native".equals(domain);
    }

    /**
     * Matches the package marker anywhere in the string, even inside a query; routeUrl tests web
     * URLs before this, so those still take the web path.
     */
    public static boolean isPackageUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            return url.contains("xmsmk://package");
        }
        return false;
    }

}
