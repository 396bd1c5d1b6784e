/*
 * Static helpers for the app's screens: masking and formatting of card numbers, phone numbers,
 * names, amounts and timestamps, input checks for phone, username and password, package, network
 * and navigation-bar queries, and dialog and intent launchers. Most string helpers return "" for
 * null or empty input instead of throwing. The two dialog helpers pair a confirm listener bound to
 * the activity with a cancel listener and hand both to DialogUtils. updateBaseUrls reads the
 * "prod" section of a pack's JSON params through getNestedJsonValue and overwrites the shared
 * static fields in NetApi.BaseUrl, so every later reader of those fields sees the new addresses.
 */
package com.talnedor.lysmk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.model.MyBankCardItemBean;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.opensdk.download.model.BasePack;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils2 {

    public static String formatBankCard(MyBankCardItemBean myBankCardItemBean) {
        if (myBankCardItemBean == null) {
            return "";
        } else {
            // The label is " 借记卡 " when the card type (kept in bankLogo) equals "0" and " 信用卡 "
            // otherwise. The number in brackets is the last four characters of cardColor (the
            // masked card number), so it must hold at least four.
            return myBankCardItemBean.getBankName()
                    + ("0".equals(myBankCardItemBean.getBankLogo()) ? " 借记卡 " : " 信用卡 ")
                    + "("
                    + myBankCardItemBean.getCardColor().substring(
                    myBankCardItemBean.getCardColor().length() - 4) + ")";
        }
    }

    /**
     * 隐藏手机号中间4位
     */
    public static String maskMobile(String mobileNo) {
        // Keeps the first three characters and everything from index 7 on, so 13800001111 becomes
        // 138****1111. Input needs at least seven characters.
        return TextUtils.isEmpty(mobileNo) ? "" : (mobileNo.substring(0, 3) + "****" + mobileNo.substring(7));
    }

    /**
     * Forces the view with id root to MATCH_PARENT height; an activity whose layout lacks that id
     * is left unchanged.
     */
    public static void expandRootView(Activity activity) {
        View rootView = activity.findViewById(R.id.root);

        if (rootView != null) {
            ViewGroup.LayoutParams layoutParam = rootView.getLayoutParams();

            layoutParam.height = ViewGroup.LayoutParams.MATCH_PARENT;
            rootView.setLayoutParams(layoutParam);
        }
    }

    /**
     * 隐藏银行卡号中间的位数，并将小写x转为大写X
     */
    public static String maskBankCardNumber(String cardNo) {
        String result = null;

        if (TextUtils.isEmpty(cardNo)) {
            return "";
        }

        // The mask is fixed, so the output length does not follow the input: "6222021234567890123"
        // becomes "6222** ******** 0123". Input needs at least four characters.
        result = cardNo.substring(0, 4) + "** ******** " + cardNo.substring(cardNo.length() - 4);
        result = result.replace("x", "X");
        return result;
    }

    public static String formatCardNumberSpaced(String cardNumber) {
        // Adds a space after every full group of four: "1234567890" becomes "1234 5678 90", and a
        // length that is a multiple of four leaves a trailing space.
        return TextUtils.isEmpty(cardNumber) ? "" : cardNumber.replaceAll("(.{4})", "$1 ");
    }

    /**
     * Parses the 14-digit yyyyMMddHHmmss form and prints it again as yyyy-MM-dd HH:mm:ss. Both
     * formats use the default time zone. Empty input gives "", and so does unparsable input, after
     * its error is logged.
     */
    public static String reformatTimestamp(String timestamp) {
        if (TextUtils.isEmpty(timestamp)) {
            return "";
        }

        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = null;

        try {
            date = format1.parse(timestamp);
        } catch (ParseException e) {
            Logger.logStackTrace(e);
            return "";
        }

        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return format2.format(date);
    }


    /**
     * 根据账单类型获取图标
     *
     * @param mType 账单类型
     */
    public static int getBillTypeIcon(String mType) {
        int iconId = R.drawable.type_qitaxiaofei;

        switch (mType) {
            case "01":
                iconId = R.drawable.type_jiaotongchuxing;
                break;
            case "02":
                iconId = R.drawable.type_jiankangyiliao;
                break;
            case "03":
                iconId = R.drawable.type_gonggongjiaofei;
                break;
            case "04":
                iconId = R.drawable.type_canyin;
                break;
            case "05":
                iconId = R.drawable.type_wenhuajiaoyu;
                break;
            case "07":
                iconId = R.drawable.type_shoujichongzhi;
                break;
            case "08":
                iconId = R.drawable.type_xinyonghuankuan;
                break;
            default:
                break;
        }
        return iconId;
    }

    /** Null or "". */
    public static boolean isEmpty(String data) {
        return TextUtils.isEmpty(data);
    }

    public static boolean isNullString(String data) {
        return StringUtils.isNullString(data);
    }

    /**
     * 判断是否是手机号
     */
    public static boolean isMobileNumber(String data) {
        // Accepts exactly 11 ASCII digits that start with 1. The empty check is needed because
        // [0-9]* on its own would also match "".
        if (TextUtils.isEmpty(data)) {
            return false;
        }

        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(data);
        if (!isNum.matches()) {
            return false;
        }
        if (data.length() != 11) {
            return false;
        }
        if (!data.startsWith("1")) {
            return false;
        }

        return true;
    }

    /**
     * 验证登录名
     */
    public static boolean isValidUsername(String data) {
        if (data == null) {
            return false;
        }
        // Allows letters, digits, underscore, hyphen and characters from U+4E00 to U+9FA5. The
        // {0,} quantifier lets an empty string pass.
        String pattern = "^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(data);
        return m.matches();
    }

    /**
     * 获得屏幕尺寸
     */
    public static Point getScreenSize(Context context) {
        Point point = new Point();
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        point.x = metrics.widthPixels;
        point.y = metrics.heightPixels;
        return point;
    }

    /**
     * 隐藏姓名
     */
    public static String maskName(String name) {
        // Keeps the leading characters and the last one: "AB" gives "A*", "ABC" gives "A*C",
        // "ABCD" gives "AB*D", and "ABCDEF" gives "AB****F".
        if (isNullString(name)) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        if (name.length() == 2) {
            sb.append(name.substring(0, 1) + "*");
        } else if (name.length() == 3) {
            sb.append(name.substring(0, 1) + "*" + name.substring(name.length() - 1));
        } else if (name.length() == 4) {
            sb.append(name.substring(0, 2) + "*" + name.substring(name.length() - 1));
        } else {
            sb.append(name.substring(0, 2) + "****" + name.substring(name.length() - 1));
        }
        return sb.toString();
    }

    /**
     * 验证密码：不能全为数字、全为字母或全为其他字符，字数8~30
     */
    public static boolean isValidPassword(String data) {
        // The three lookaheads reject input made only of digits, only of ASCII letters, or only of
        // other characters, so "abcd1234" passes and "abcdefgh" fails. The length must be 8 to 30.
        String pattern = "^(?![\\d]+$)(?![a-zA-Z]+$)(?![^\\da-zA-Z]+$).{8,30}$";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(data);
        if (!m.matches()) {
            return false;
        }
        return true;
    }


    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, and that exception is
     * turned into false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        }catch (PackageManager.NameNotFoundException ex) {
            return false;
        }

        return true;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // Needs an active network that reports both isConnected and the CONNECTED state. A
            // missing ConnectivityManager or no active network gives false.
            if (info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * 显示实名认证提示对话框
     */
    public static void showRealNameDialog(Activity activity) {
        RealNameDialogListener confirmClickListener = new RealNameDialogListener(
                activity);
        ResetAccountClickListener cancelClickListener = new ResetAccountClickListener();
        String content = activity.getString(R.string.real_name_certificatio);
        DialogUtils.showAlertDialogWithButtons(activity, content,
                confirmClickListener, cancelClickListener, false);
    }

    /**
     * Finds the field anywhere up the class chain, opens access and reads it. A failed read is
     * logged and gives null.
     */
    public static Object getFieldValue(Object instance, String fieldName) {
        Field field = findField(instance, fieldName);
        field.setAccessible(true);
        try {
            return field.get(instance);
        } catch (Exception e) {
            Logger.logStackTrace(e);
        }
        return null;
    }


    /**
     * 判断应用是否安装
     */
    public static boolean hasInstalledPackage(Context context, String pakname) {
        // Scans the whole installed list for an exact name match instead of doing the direct
        // lookup that isAppInstalled uses. A null list gives false.
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
        if (installedPackages == null) {
            return false;
        }
        for (int i = 0; i < installedPackages.size(); i++) {
            if (installedPackages.get(i).packageName.equals(pakname)) {
                return true;
            }
        }
        return false;
    }

    public static <V> boolean isListEmpty(List<V> listData) {
        return listData == null || listData.size() == 0;
    }

    /**
     * 安装 apk
     */
    public static void installApk(File apkFile, Context context) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }


    /**
     * 判断是否显示虚拟导航栏，系统属性 qemu.hw.mainkeys 可覆盖资源配置
     */
    public static boolean hasNavigationBar(Context mContext) {
        // Starts from the framework resource config_showNavigationBar, then lets qemu.hw.mainkeys
        // override it: "1" means no bar, "0" forces a bar, and any other value keeps the resource
        // value.
        Resources rs = mContext.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavigationBar = false;
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // SystemProperties is reached by reflection. Any failure is reported, and the resource
            // value stands.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            Logger.reportError(e.getMessage());
        }
        return hasNavigationBar;
    }


    /**
     * Stores both values as one JSON string under the "result" extra, for example
     * {"errCode":"0","errInfo":"ok"}.
     */
    public static Intent buildResultIntent(String errCode, String errInfo) {
        Intent resultIntent = new Intent();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("errCode", errCode);
        jsonObject.put("errInfo", errInfo);
        resultIntent.putExtra("result", jsonObject.toJSONString());
        return resultIntent;
    }

    /**
     * 显示人脸认证对话框
     */
    public static void showFaceCertificationDialog(Activity activity) {
        FaceCollectionDialogListener confirmClickListener = new FaceCollectionDialogListener(
                activity);
        ResetSessionClickListener cancelClickListener = new ResetSessionClickListener();
        String content = activity.getString(R.string.face_certification);
        String confirm = activity.getString(R.string.go_immediately);
        String cancel = activity.getString(R.string.wait_a_moment);
        DialogUtils.showTwoButtonDialog(activity, content, confirm, cancel,
                confirmClickListener, cancelClickListener, false);
    }


    /**
     * Null or unparsable input counts as 0. Mode 0 multiplies by 100 with no decimals ("12.34"
     * gives "1234"). Mode 1 divides by 100 and keeps two places ("1234" gives "12.34"). Mode 2
     * does the same with grouping ("123456789" gives "1,234,567.89"). Mode 3 divides by 10000. Any
     * other mode returns "0".
     */
    public static String formatAmount(String amountStr, int decimalFormat) {
        double amount;
        try {
            amount = Double.valueOf(amountStr);
        } catch (Exception e) {
            Logger.logStackTrace(e);
            amount = 0;
        }
        String desAmount = "0";
        try {

            if (decimalFormat == 0) {

                DecimalFormat df = new DecimalFormat("0");

                desAmount = df.format(amount * 100);

            } else if (1 == decimalFormat) {
                DecimalFormat df = new DecimalFormat("0.00");

                desAmount = df.format(amount / 100);

            } else if (2 == decimalFormat) {
                DecimalFormat df = new DecimalFormat("#,##0.00");

                desAmount = df.format(amount / 100);
            } else if (3 == decimalFormat) {
                DecimalFormat df = new DecimalFormat("0.00");

                desAmount = df.format(amount / 10000);
            } else if (11 == decimalFormat) {
                // Mode 11 cuts off the fraction: "123456789" becomes 1234567.89, then 123.45…, and
                // the result is "123万元". "500" gives "5元".
                amount = amount / 100;

                if (amount >= 10000) {
                    amount = amount / 10000;

                    desAmount = ((int) amount) + "万元";
                } else {
                    desAmount = ((int) amount) + "元";
                }
            }
        } catch (Exception e) {
            Logger.logStackTrace(e);
        }
        return desAmount;
    }

    /**
     * Walks from the runtime class up through its superclasses, stopping before Object, and
     * returns the first declared field of any visibility with that name. It returns null when
     * nothing matches. The empty catch is how the search moves on to the superclass.
     */
    public static Field findField(Object instance, String name) {
        Class clazz = instance.getClass();
        while (clazz != Object.class) {
            try {
                return clazz.getDeclaredField(name);
            } catch (Exception ex) {

            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }

    /**
     * 更新 封包中的URL地址
     */
    public static void updateBaseUrls(BasePack packInfo) {
        if (packInfo == null) {
            return;
        }

        // An empty or missing value leaves the current static address in place. An exception is
        // logged and skips any update that has not yet run.
        try {
            String packParams = packInfo.getParams();
            String newGateway = getNestedJsonValue(packParams, "prod", "gateWayURL");
            String versionInfo = "当前版本环境：prod当前网关地址：" + newGateway + "当前资源包配置：" + packParams;
            Logger.warn(versionInfo);
            String webHost = getNestedJsonValue(packParams, "prod", "staticURL");

            if (!TextUtils.isEmpty(newGateway)) { // 更新新的网关地址
                NetApi.BaseUrl.BASE_URL = newGateway;
            }

            if (!TextUtils.isEmpty(webHost)) { // 更新WebHost地址
                NetApi.BaseUrl.WEB_STATIC_HOST = webHost;
            }
        } catch (Exception e) {
            Logger.logStackTrace(e);
        }
    }

    /**
     * 从 FastJSON 获取二级JSON的值
     */
    private static String getNestedJsonValue(String jsonString, String firstLevelKey, String secondLevelKey) {
        // Returns null when parsing gives null or an empty object, or when the first key is
        // absent. The second-level value is cast to String, so a non-string value throws, and
        // updateBaseUrls catches that.
        JSONObject jsonObject = JsonUtils2.parseJsonObject(jsonString);

        if (jsonObject == null || jsonObject.isEmpty() || !jsonObject.containsKey(firstLevelKey)) {
            return null;
        }

        JSONObject secondLevelObject = jsonObject.getJSONObject(firstLevelKey);

        return (String) secondLevelObject.get(secondLevelKey);
    }

    /**
     * 拨打电话
     */
    public static void dialPhone(Context context, String phoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in. If no app handles it,
        // startActivity throws and a toast is shown instead.
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + phoneNumber));
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "您的设备没有拨打电话功能！", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * The type is compared with string resources. An unmatched type keeps the same icon as the
     * public type.
     */
    public static void setNotificationIcon(Context context, String notificationType, ImageView icon) {
        int iconId = R.drawable.public_notify_icon;
        if (context.getString(R.string.public_notification).equals(notificationType)) {
            iconId = R.drawable.public_notify_icon;
        } else if (context.getString(R.string.customer_notification).equals(notificationType)) {
            iconId = R.drawable.icon_notification;
        } else if (context.getString(R.string.information_notification).equals(notificationType)) {
            iconId = R.drawable.icon_information;
        }
        icon.setImageResource(iconId);

    }
}
