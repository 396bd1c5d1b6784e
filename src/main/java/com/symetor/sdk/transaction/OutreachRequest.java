/*
 * Builds a transaction request from annotated public fields, protects it, and sends it. Fields
 * marked @Parameter are gathered by reflection into a name=value&… string, which is encrypted by
 * default and always given an HMAC, then posted alongside fixed security-library values.
 * send(listener) checks SDK verification and a txCode allow-list, picks the URL from that list,
 * stores the listener and hands off to super.send, while send() runs sendRequest directly. In
 * cache mode the body comes from a bundled asset named after txCode instead of the network. The
 * response parser calls back saveMTTC, which persists a value that getMTTC reads into later
 * requests.
 */
package com.symetor.sdk.transaction;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.symetor.sdk.ResultListener;
import com.symetor.sdk.SdkException;
import com.symetor.sdk.SdkManager;
import com.symetor.sdk.core.BaseTransactionRequest;
import com.symetor.sdk.core.ConnectionType;
import com.symetor.sdk.core.CryptoUtil;
import com.symetor.sdk.core.EnvConfig;
import com.symetor.sdk.core.HttpRequest;
import com.symetor.sdk.core.Logger;
import com.symetor.sdk.core.AppUtils;
import com.symetor.sdk.core.PrefEditor;
import com.symetor.sdk.core.PrefStore;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * T is created reflectively with newInstance in sendRequest, so a response class needs an
 * accessible no-argument constructor.
 */
public class OutreachRequest<T extends OutreachResponse> extends BaseTransactionRequest<T> {

    private static final String logTag = OutreachRequest.class.getSimpleName();


    /**
     * Set by send_with_ebslogin_checking and handed to parseResult in sendRequest.
     */
    private  ResultListener resultListener;
    public String sysCode;
    public String secVersion;
    public String mpCode;
    public String appName;
    public String versionName;
    public String ccbParam;   // 系统参数报文
    @Parameter
    @NotNullOption(notNull = false)
    public String GLOBAL_SKEY;
    public String charset;
    /**
     * HMAC of the plaintext parameter string, filled by buildCcbParam and sent as ccbParam_Hmac.
     */
    private String ccbParamHmac;
    /**
     * Kept in step with txCode by setTxCode; append emits it under the field name TXCODE.
     */
    @Parameter
    public String TXCODE;   //	交易码
    @Parameter
    public String CCB_IBSVersion;
    @Parameter
    public String PT_STYLE;
    @Parameter
    @NotNullOption(notNull = false)
    public String Chnl_TpCd;
    @Parameter
    public String PT_LANGUAGE;
    @Parameter
    @NotNullOption(notNull = false)
    public String BRANCHID;
    @Parameter
    @NotNullOption(notNull = false)
    public String USERID;
    @Parameter
    @NotNullOption(notNull = false)
    public String SKEY;
    @Parameter
    public String TXN_TERM_INF;
    @Parameter
    public String Cfm_St_Ind;
    @Parameter
    public String MobileClientVersion;
    @Parameter
    public String DeviceInfo;
    @Parameter
    @NotNullOption(notNull = false)
    public String MTTC;
    @Parameter
    public String TX_TIME;
    private String token;

    /**
     * One static map shared by every request; sendRequest copies it into a fresh header map, and
     * entries from getHeaders() are added afterwards, so they win on equal keys.
     */
    private static final HashMap<String, String> defaultHeaders = new HashMap<>(6);
    static {
        defaultHeaders.put("user-agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1; Trident/4.0; SLCC2; .NET CLR 2.0.50727; .NET CLR 3.5.30729; .NET CLR 3.0.30729; Media Center PC 6.0; InfoPath.2)");
        defaultHeaders.put("accept", "image/jpeg, application/x-ms-application, image/gif, application/xaml+xml, image/pjpeg, application/x-ms-xbap, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, **/*//*");
        defaultHeaders.put("Proxy-Connection", "Keep_Alive");
        defaultHeaders.put("Accept-Language", "zh-cn,zh;q=0.5");
        defaultHeaders.put("Accept-Encoding", "gzip, deflate");

        defaultHeaders.put("Referer", "http://www.netbank.example/cn");
    }
    private boolean tag = false;

    @SneakyThrows
    private  String getTXN_TERM_INF() {
        Application app = SdkManager.getInstance().getApplication();
        return SdkManager.getInstance().getSafeLib().getTermInfo() + "" + "##";
    }

    /**
     * Reads the encrypted value that saveMTTC stored under "MTTCnew"; before any response has
     * supplied one it is "", so the request carries MTTC= with no value.
     */
    private  String getMTTC() {
        Application app = SdkManager.getInstance().getApplication();
        String MTTC = (new PrefStore(app, "MTTCnew",
                0)).getDecryptedString("MTTC", "");
        return MTTC;
    }

    /**
     * TextUtils.isEmpty covers null too, so a missing version name becomes "#".
     */
    private  String getMobileClientVersion() {
        String clientVersion;
        String versionName = AppUtils.getVersionName();
        clientVersion = TextUtils.isEmpty(versionName) ? "#" : versionName;
        return clientVersion;
    }

    /**
     * Null Build fields become "", e.g. release "13", manufacturer "Maker", model "X1" gives
     * "0#13#MakerX1".
     */
    private static String getDeviceInfo() {
        String sysVersion;
        String manufaturer;
        String model;
        String info;
        sysVersion = Build.VERSION.RELEASE;
        sysVersion = android.os.Build.VERSION.RELEASE == null ? "" : android.os.Build.VERSION.RELEASE;
        manufaturer = android.os.Build.MANUFACTURER == null ? "" : android.os.Build.MANUFACTURER;
        model = Build.MODEL == null ? ""
                : Build.MODEL;
        info = manufaturer + model;
        int infoType = 0;
        return infoType + "#" + sysVersion + "#" + info;
    }

    private String getCfm_St_Ind() {
        return "0";
    }

    /**
     * Local time to the millisecond as 17 digits (yyyyMMddHHmmssSSS); it is fixed when the request
     * is built or refreshed, not at send time.
     */
    private  String getSysTime() {
        Date tranDate = new Date(System.currentTimeMillis());

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");

        String tradetime = formatter.format(tranDate);

        return tradetime;
    }


    /**
     * If any character in U+4E00–U+9FA5 is found, the whole value is URL-encoded once, not just
     * those characters; e.g. "a中" with UTF-8 becomes "a%E4%B8%AD", ASCII-only input is returned as
     * is, and null gives "". With an unsupported charset each failure is logged and the value
     * comes back unchanged.
     */
    public String encodingChinese(String value, String du) {
        if (value == null) {
            return "";
        }
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(value);
        while (m.find()) {
            try {

                value = URLEncoder.encode(value, TextUtils.isEmpty(du) ? "UTF-8" : du);
                break;
            } catch (UnsupportedEncodingException e) {
                Logger.info(logTag, "unknown encoding", e);
            }
        }
        return value;
    }


    /**
     * The %s is filled in send with the value mapped to txCode in allowedTxCodes.
     */
    private String urlFormat = EnvConfig.getBaseUrl() +
            "/CCBIS/B2CMainPlat_%s_OtherApps";

    /**
     * Security-library and device values are read here, once; refreshMustParams recomputes the
     * per-transaction ones for a reused instance.
     */
    public OutreachRequest(Class<T> responseClass) {
        super(responseClass);
        sysCode = SdkManager.getInstance().getSafeLib().getSysCode();
        secVersion = SdkManager.getInstance().getSafeLib().getSecVersion();
        mpCode = SdkManager.getInstance().getSafeLib().getMpCode();
        appName = SdkManager.getInstance().getSafeLib().getAppName();
        versionName = "3.0.0.0";
        ccbParam = ("");
        charset = "UTF-8";
        CCB_IBSVersion = ("V6");
        PT_STYLE = ("3");
        Chnl_TpCd = ("0006");
        PT_LANGUAGE = ("CN");
        BRANCHID = ("");
        USERID = ("");
        SKEY = ("");
        TXN_TERM_INF = (getTXN_TERM_INF());
        Cfm_St_Ind = (getCfm_St_Ind());
        MobileClientVersion = (getMobileClientVersion());
        DeviceInfo = (getDeviceInfo()); // 设备信息
        MTTC = (getMTTC());
        TX_TIME = (getSysTime());
        GLOBAL_SKEY = "";
        tag = false;
        userToken = null;
        // Defaults for buildCcbParam; send(listener, token, urlEncode, encrypt) overrides both
        // flags.
        urlEncode = false;
        //默认需要加密处理, false为不加密
        encrypt = true;
    }

    protected void append(StringBuilder stringBuilder, Object object) {
        Class clazz = object.getClass();
        Field[] fields = clazz.getFields();
        if (fields == null || fields.length == 0) {
            return;
        }
        Field[] fieldArray = fields;
        int fieldLength = fields.length;
        for (int fieldIndex = 0; fieldIndex < fieldLength; ++fieldIndex) {
            Field childField = fieldArray[fieldIndex];
            Parameter parameter = (Parameter) childField.getAnnotation(Parameter.class);
            if (parameter != null) {
                try {
                    childField.setAccessible(true);
                    // txCode is captured only when the annotation gives no name and the field
                    // itself is TXCODE; sendRequest then uses it for the cache asset and
                    // parseResult.
                    boolean isTxcode = false;
                    String parameterName = parameter.name();
                    if (TextUtils.isEmpty(parameterName)) {
                        parameterName = childField.getName();
                        isTxcode = "TXCODE".equals(parameterName);
                    }

                    Object parameterValue = childField.get(object);
                    if (isTxcode) {
                        txCode = parameterValue.toString();
                    }

                    // A null value adds a bare "name=" only for required parameters; otherwise the
                    // field is skipped.
                    if (parameterValue == null) {
                        if (parameter.required()) {

                            // The separator goes in only once something is already written, so the
                            // string never starts with "&".
                            if (stringBuilder.length() > 0) {
                                stringBuilder.append("&");
                            }

                            stringBuilder.append(parameterName);
                            stringBuilder.append("=");
                        }
                    } else {
                        Logger.info(logTag, parameterName + ":=[" + parameterValue.getClass().getSimpleName() + "]");
                        if (parameterValue instanceof List) {
                            List i = (List) parameterValue;
                            Iterator iterator = i.iterator();

                            while (iterator.hasNext()) {
                                Object item = iterator.next();
                                if (item != null) {
                                    if (item instanceof String) {
                                        String encodedValue = (String) item;
                                        String charset = parameter.charset();
                                        // A per-parameter charset encodes first, leaving no CJK
                                        // characters, so encodingChinese below does not encode
                                        // that value a second time.
                                        if (charset != null && charset.trim().length() > 0) {
                                            encodedValue = URLEncoder.encode(encodedValue, charset.trim());
                                        }

                                        encodedValue = encodingChinese(encodedValue, null);
                                        if (stringBuilder.length() > 0) {
                                            stringBuilder.append("&");
                                        }

                                        stringBuilder.append(parameterName);
                                        stringBuilder.append("=");
                                        stringBuilder.append(encodedValue);
                                    } else {
                                        this.append(stringBuilder, item);
                                    }
                                }
                            }
                        } else if (parameterValue instanceof BaseTransactionRequest) {
                            append(stringBuilder, parameterValue);
                        } else {
                            String childValue;
                            if (parameterValue instanceof String) {
                                childValue = (String) parameterValue;
                            } else {
                                childValue = parameterValue.toString();
                            }

                            String charset = parameter.charset();
                            if (charset != null && charset.trim().length() > 0) {
                                childValue = URLEncoder.encode(childValue, charset.trim());
                            }

                            childValue = encodingChinese(childValue, null);
                            if (stringBuilder.length() > 0) {
                                stringBuilder.append("&");
                            }

                            stringBuilder.append(parameterName);
                            stringBuilder.append("=");
                            stringBuilder.append(childValue);
                        }
                    }
                } catch (Exception ex) {
                    Logger.error(logTag, "Failed to get parameter [" + childField.getName() + "]", ex);
                }
            }

        }

    }

    /**
     * Subclass hook, called after the fixed entries are put, so its entries can replace them.
     */
    protected void setAdditionalToRequestParamMap(HashMap<String, String> map) {}

    /**
     * Subclass hook, called once URL, method, headers and params are set and before the request
     * runs.
     */
    protected void setAdditionalToRequest(HttpRequest request) {}

    /**
     * Order matters: build plaintext, escape '#' if urlEncode, encrypt if enabled, HMAC, then
     * URL-encode both only when urlEncode and encrypt are both set. With urlEncode, a DeviceInfo
     * of "0#13#X" is sent as "0%2313%23X".
     */
    private void buildCcbParam() {
        StringBuilder paramStr = new StringBuilder();
        append(paramStr, this);
        String originCCBParam = paramStr.toString();
        // 参数中含会话信息，只记录长度
        Logger.info(logTag,  "Ebs parameters length====================" + originCCBParam.length());
        if (urlEncode) {
            try {
                originCCBParam = originCCBParam.replace("#", URLEncoder.encode("#", "UTF-8"));
            } catch (Exception e) {
                Logger.error(logTag, "================encode 出错==================", e);
            }
        }

        if (encrypt) {
            ccbParam = CryptoUtil.encrypt( originCCBParam);

        } else {
            ccbParam = originCCBParam;
        }

        // The HMAC covers the plaintext (after any '#' escaping), not the ciphertext, so it is the
        // same whether encrypt is on or off.
        ccbParamHmac = SdkManager.getInstance().getSafeLib().hmac( originCCBParam);

        // Plaintext is not encoded again, which would turn its %23 and other escapes into %2523.
        if (urlEncode && encrypt) {
            try {
                ccbParam = URLEncoder.encode(ccbParam, "UTF-8");
                ccbParamHmac = URLEncoder.encode(ccbParamHmac, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

    }

    public boolean isCache() {
        return cache;
    }

    protected void overrideParams() {

    }

    /**
     * 发起请求
     */
    private T sendRequest() throws SdkException {
        // Must run first: it serialises the current field values and sets txCode, which the cache
        // branch below depends on.
        buildCcbParam();
        HashMap params  = new HashMap();
        params.put("SYS_CODE", sysCode);
        params.put("SEC_VERSION", secVersion);
        params.put("MP_CODE", mpCode);
        params.put("APP_NAME", appName);
        params.put("VERSION_NAME", versionName);
        params.put("GLOBAL_SKEY", GLOBAL_SKEY);
        // A null or empty SKEY is sent as "".
        if (!TextUtils.isEmpty(SKEY)) {
            params.put("SKEY", SKEY);
        } else {
            params.put("SKEY", "");
        }

        params.put("ccbParam", ccbParam);
        params.put("ccbParam_Hmac", ccbParamHmac);
        setAdditionalToRequestParamMap(params);
        // Resets Referer in the shared static map on every send.
        defaultHeaders.put("Referer", "http://www.netbank.example/cn");
        HashMap headers = new HashMap();
        headers.putAll(defaultHeaders);
        headers.putAll(getHeaders());
        HttpRequest request = new HttpRequest(true, SdkManager.getInstance().getApplication());
        // A zero offset leaves the HttpRequest's own timeout untouched.
        if (mRequestTimeOutOffset != 0) {
            request.timeoutOffset = mRequestTimeOutOffset;
        }

        request.addHeaders(headers);
        request.setParams(params);
        request.setUrl(getUrl());
        request.setMethod(getMethod());
        request.setCharset(charset);

        MbsResult mbsResponse = null;
        setAdditionalToRequest(request);
        // Cache mode fakes a 200 result from the asset "txcode/txcode_<txCode>.simu.json", e.g.
        // txcode/txcode_SJSW01.simu.json. A missing txCode or asset throws an unchecked exception,
        // not SdkException, and an IOException while reading leaves the content unset.
        if (isCache()) {
            mbsResponse = new MbsResult(true);
            mbsResponse.setStatusCode(200);
            if (TextUtils.isEmpty(txCode)) {
                throw new IllegalArgumentException("txCode" + txCode + "为空");
            }
            String filename = "txcode/txcode_" + txCode + ".simu.json";
            Logger.info(logTag, "模拟数据=asset/" + filename);
            InputStream stream = AppUtils.openAsset(filename);
            if (stream == null) {
                throw new RuntimeException("模拟数据 " + filename + " 不存在");
            }
            try {
                mbsResponse.setStrContent(AppUtils.readText(stream, null));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Any failure here becomes an SdkException with a fixed user-facing message; the
                // original exception is only logged.
                mbsResponse = request.execute(ConnectionType.CONNECTION_CCBNETBANK);
            } catch (Exception e) {
                Logger.error(logTag, "================报文组装出错=========\n" + e.toString());
                throw new SdkException("服务或网络繁忙，请稍后再试。如有疑问，请拨打95000咨询客服。");
            }
        }

        // 处理返回报文
        try {
            // A fresh response object parses each result and is given this request, which it uses
            // to call saveMTTC; failures other than SdkException are rewrapped keeping only their
            // message.
            T obj = (T) ((T) this.responseClass.newInstance())
                    .parseResult(mbsResponse, this, txCode, resultListener);
            return obj;
        } catch (Exception e) {
            if (e instanceof SdkException) {
                throw (SdkException) e;
            }
            throw new SdkException(e.getMessage());
        }
    }

    /**
     * 刷新必要参数
     */
    protected void refreshMustParams() {
        BRANCHID = "";
        GLOBAL_SKEY = "";
        USERID = "";
        SKEY = "";
        Cfm_St_Ind = getCfm_St_Ind();
        TXN_TERM_INF = getTXN_TERM_INF();
        MobileClientVersion = getMobileClientVersion();
        DeviceInfo = getDeviceInfo();
        MTTC = getMTTC();
        TX_TIME = getSysTime();
    }


    private boolean cache = false;  // 是否缓存标志

    private String userToken = null;

    private String getUserToken() {
        return userToken;
    }

    private void setUserToken(String userToken) {
        this.userToken = userToken;
    }


    //仅指定允许交易范围
    private static final Map<String,String> allowedTxCodes = new HashMap<String, String>() {{
        put("SJSW01","00");
        put("SJSW02","00");
        put("SJSW03","00");
        put("SJSW04","00");
        put("SJSW05","00");
        put("SJSW06","00");
        put("SJSW07","00");
        put("SJSW17","00");
        put("SJSW34","00");
    }};

    /**
     * send(listener) checks this before buildCcbParam runs, so setTxCode must be called first; a
     * null txCode fails the allow-list check.
     */
    private String txCode;

    private boolean getTag() {
        return tag;
    }

    private void setTag(boolean tag) {
        this.tag = tag;
    }

    /**
     * Saves MTTC only when the response looks successful: a "status" key decides when present,
     * otherwise "SUCCESS". E.g. {"SUCCESS":true,"status":false,"MTTC":"x"} saves nothing. Input
     * that is not JSON, or a missing application, saves nothing either.
     */
    void saveMTTC(String header) {
        try {
            JSONObject headerJSON = new JSONObject(header);
            boolean success = false;
            if (headerJSON.has("SUCCESS")) {
                success = headerJSON.optBoolean("SUCCESS", false);
            }

            boolean isOk = success;
            if (headerJSON.has("status")) {
                isOk = headerJSON.optBoolean("status", false);
            }

            // 解析MTTC并保存
            if (headerJSON.has("MTTC") && isOk) {
                String MTTC = headerJSON.getString("MTTC");
                Logger.info(logTag, "网银交易返回了 MTTC");
                Application application = SdkManager.getInstance().getApplication();
                if (application != null) {
                    PrefStore prefs = new PrefStore(application, "MTTCnew", 0);
                    PrefEditor editor = prefs.createEditor();
                    editor.putEncryptedString("MTTC", MTTC);
                    editor.commit();
                }
            }
        } catch (JSONException e) {
            Logger.error(logTag, "网银交易没有返回 MTTC 或者该网银交易结果状态为false", e);
        }
    }

    /**
     * Stores the listener for sendRequest and passes isShowUi to it before delegating to the base
     * class.
     */
    protected void send_with_ebslogin_checking(ResultListener<T> resultListener) {
        this.resultListener = resultListener;
        if (this.resultListener!=null){
            this.resultListener.setShowUi(isShowUi());
        }
        //调用基类send发起请求
        Logger.info(logTag, String.format("--------------current class %s before login-----------", this.getClass().getName()));
        super.send(resultListener );

    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    /**
     * Both are set because send checks txCode while the request body carries TXCODE.
     */
    public void setTxCode(String txCode) {
        this.txCode = txCode;
        this.TXCODE = txCode; //同步设置实际使用的参数
    }
    
    /**
     * Checks run in order: SDK verification, allow-list, then URL selection. On failure a non-null
     * listener gets onExecuted(null, SdkException "700") and the method returns; with a null
     * listener an IllegalStateException is thrown instead.
     */
    @Override
    public void send(ResultListener<T> resultListener) {

        if (!SdkManager.getInstance().isVerified()){
            Logger.warn(logTag, "SDK校验失败, 无法继续执行");
            if (resultListener!=null){
                resultListener.onExecuted(null,new SdkException("700","SDK校验失败, 无法继续执行",null));
                return;
            }
            throw new IllegalStateException("SDK校验失败, 无法继续执行");
        }
        if (! allowedTxCodes.containsKey(txCode)){
            Logger.warn(logTag, "交易不在允许范围内, 无法执行");
            if (resultListener!=null){
                resultListener.onExecuted(null,new SdkException("700","交易不在允许范围内, 无法执行",null));
                return;
            }
            throw new IllegalStateException("交易不在允许范围内, 无法执行");
        }
        setUrl(String.format(urlFormat, allowedTxCodes.get(txCode)));
        
        send_with_ebslogin_checking(resultListener);
    }

    @Override
    public T send() throws SdkException {
        return sendRequest();
    }


    private boolean urlEncode = false;

    protected boolean encrypt = true;

    /**
     * The flags stay on the instance, so they also apply to later sends of the same request.
     */
    public void send(ResultListener<T> mResultListener, String token, boolean urlEncode, boolean encrypt) {
        this.token = token;
        this.urlEncode = urlEncode;
        this.encrypt = encrypt;
        send(mResultListener);
    }
}
