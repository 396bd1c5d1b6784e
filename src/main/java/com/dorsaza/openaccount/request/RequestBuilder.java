/*
 * Builds signed, encrypted JSON requests. Each builder puts business fields into a map, and
 * buildEncryptedRequest encrypts that map as JSON through CryptoUtils. It then adds a header with
 * the transaction number, time, code, platform code and screen type, and signs the header values
 * together with the encrypted data. The signature input comes from joinSortedParams over a
 * TreeMap, so keys are always joined in ascending order; verifySignature rebuilds the same kind of
 * string from a response header and body to check it. An exception while building is recorded
 * through CrashHandler, and the request is then returned without a body.
 */
package com.dorsaza.openaccount.request;

import android.app.Activity;

import network.http.client.request.RequestParams;

import com.dorsaza.openaccount.Base.OSignAppManager;
import com.dorsaza.openaccount.binding.CrashHandler;
import com.dorsaza.openaccount.binding.CryptoUtils;
import com.dorsaza.openaccount.binding.ScreenUtils;
import com.dorsaza.openaccount.config.AppConfig;
import com.dorsaza.openaccount.config.ParamKeys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class RequestBuilder {

    /**
     * Sets a validity window from today to the same day ten years later, both formatted with
     * shortDateFormat. cardCategory is sent under templateNoKey. Calendar.add clamps the day of
     * the month when the target month is shorter.
     */
    public static RequestParams buildRequestWithExpiry(Activity activity, String certName,
                                           String certNo, String phone, String cardNo, String cardCategory) {
        SimpleDateFormat sdf = new SimpleDateFormat(ParamKeys.shortDateFormat);
        Calendar cal = Calendar.getInstance();
        Map<String, String> map = new HashMap<String, String>();
        map.put(ParamKeys.cardNoKey, cardNo);
        map.put(ParamKeys.certNameKey, certName);
        map.put(ParamKeys.certNoKey, certNo);
        map.put(ParamKeys.phoneKey, phone);
        // The start date is formatted before cal is moved forward, so this put must stay ahead of
        // the add.
        map.put(ParamKeys.startDateKey, sdf.format(cal.getTime()));
        // valid for ten years from today
        cal.add(Calendar.YEAR, 10);
        map.put(ParamKeys.endDateKey, sdf.format(cal.getTime()));
        map.put(ParamKeys.templateNoKey, cardCategory);
        return buildEncryptedRequest(activity, "",
                map);
    }

    /**
     * Concatenates each key and its value in the TreeMap's ascending key order, so the result does
     * not depend on insertion order; signing and verification rely on that. An empty map makes
     * deleteCharAt(-1) throw StringIndexOutOfBoundsException.
     */
    public static String joinSortedParams(TreeMap<String, String> sortedParams) {
        StringBuffer paramStr = new StringBuffer();
        for (String key : sortedParams.keySet()) {
            paramStr.append(key);
            paramStr.append("");
            paramStr.append(sortedParams.get(key));
            paramStr.append("");
        }
        paramStr.deleteCharAt(paramStr.length() - 1);
        return paramStr.toString();
    }

    /**
     * Sends the two photo strings and the handwritten signature image, together with the name and
     * ID number held by OSignAppManager's config manager. The imei argument goes under
     * contractNoAltKey.
     */
    public static RequestParams buildRequestWithDevice(Activity activity, String imei,
                                           String sb1, String sb2, String sigImg) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(ParamKeys.contractNoAltKey, imei);
        map.put(ParamKeys.idTypeKey, "");
        map.put(ParamKeys.acctNameKey, OSignAppManager
                .getInstance().getConfigManager().getName());
        map.put(ParamKeys.idCardNoKey, OSignAppManager
                .getInstance().getConfigManager().getIdNumber());
        map.put(ParamKeys.photoOne, sb1);
        map.put(ParamKeys.photoTwo, sb2);
        map.put(ParamKeys.handSignatureKey, sigImg);
        return buildEncryptedRequest(activity, "", map);
    }

    /**
     * Same as buildRequestWithDevice, except that androidId is sent under verifyCodeKey in place
     * of the two photos.
     */
    public static RequestParams buildRequestWithDeviceCodes(Activity activity, String imei,
                                                String androidId, String sigImg) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(ParamKeys.contractNoAltKey, imei);
        map.put(ParamKeys.idTypeKey, "");
        map.put(ParamKeys.acctNameKey, OSignAppManager
                .getInstance().getConfigManager().getName());
        map.put(ParamKeys.idCardNoKey, OSignAppManager
                .getInstance().getConfigManager().getIdNumber());
        map.put(ParamKeys.verifyCodeKey, androidId);
        map.put(ParamKeys.handSignatureKey, sigImg);
        return buildEncryptedRequest(activity, "", map);
    }

    /**
     * The time and the transaction number are computed once, so the header and the signed map hold
     * identical values. The platform code and screen type are fetched once for each map.
     */
    public static RequestParams buildEncryptedRequest(Activity activity, String tranCode,
                                          Map<String, String> param) {
        RequestParams request = new RequestParams();
        SimpleDateFormat sdf = new SimpleDateFormat(AppConfig.dateTimeFormat);
        String tranDate = sdf.format(System.currentTimeMillis());
        String tranNo = UUID.randomUUID().toString().replace("", "");
        // sortedParams mirrors headJo field for field, plus the encrypted data, and it is what
        // gets signed. verifySignature rebuilds its input from every header key except the
        // signature, plus data, so the two sets must stay in step.
        TreeMap<String, String> sortedParams = new TreeMap<String, String>();
        request.addHeader("content-type", "application/json;charset=utf-8");
        sortedParams.put(ParamKeys.tranNoKey, tranNo);
        sortedParams.put(ParamKeys.tranTimeKey, tranDate);
        sortedParams.put(ParamKeys.tranCodeKey, tranCode);
        sortedParams.put(ParamKeys.platCodeKey, OSignAppManager
                .getDataManager().getPlatCode());
        sortedParams.put(ParamKeys.deviceTypeKey, ScreenUtils.getScreenType(activity));
        sortedParams.put(ParamKeys.deviceSysKey, "");
        JSONObject headJo = new JSONObject();
        JSONObject totalJo = new JSONObject();
        JSONObject dataJo = new JSONObject();
        JSONObject bodyJo = new JSONObject();
        try {
            headJo.put(ParamKeys.tranNoKey, tranNo);
            headJo.put(ParamKeys.tranTimeKey, tranDate);
            headJo.put(ParamKeys.tranCodeKey, tranCode);
            headJo.put(ParamKeys.platCodeKey, OSignAppManager
                    .getDataManager().getPlatCode());
            headJo.put(ParamKeys.deviceTypeKey, ScreenUtils.getScreenType(activity));
            headJo.put(ParamKeys.deviceSysKey, "");
            // Copies the caller's map into the data object. org.json drops a key whose value is
            // null, so null arguments are absent from the encrypted payload.
            for (String key : param.keySet()) {
                dataJo.put(key, param.get(key));
            }
            // The data JSON is encrypted with sdkKeyMaterialB. The ciphertext is placed in the
            // body under dataKey and also in sortedParams, so the signature covers exactly what is
            // sent.
            String encData = CryptoUtils.encrypt(dataJo
                    .toString(), ParamKeys.sdkKeyMaterialB);
            bodyJo.put(ParamKeys.dataKey, encData);
            totalJo.put(ParamKeys.bodyKey, bodyJo);
            sortedParams.put(ParamKeys.dataKey, encData);
            // Signing happens only after dataKey is in sortedParams. The outgoing JSON then holds
            // a head object carrying the signature and a body object carrying the ciphertext.
            headJo.put(ParamKeys.signatureKey, signParams(sortedParams));
            totalJo.put(ParamKeys.headKey, headJo);
            StringEntity entity = new StringEntity(totalJo.toString(),
                    ParamKeys.charsetUtf8);
            request.setBodyEntity(entity);
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashReport(e);
        }
        return request;
    }

    /**
     * Signs the joined, sorted string with sdkKeyMaterialA. Encryption and verification use
     * sdkKeyMaterialB instead.
     */
    public static String signParams(TreeMap<String, String> params) {
        String paramStr = joinSortedParams(params);
        return CryptoUtils.sign(paramStr, ParamKeys.sdkKeyMaterialA);
    }

    /**
     * Collects every header value except signatureKey, adds the body's dataKey value, and verifies
     * the joined string against the header signature with sdkKeyMaterialB. A missing signature or
     * data key throws JSONException, which is recorded and returns false.
     */
    public static boolean verifySignature(JSONObject headJo, JSONObject data) {
        try {
            TreeMap<String, String> sortedParams = new TreeMap<String, String>();
            Iterator it = headJo.keys();
            while (it.hasNext()) {
                String key = it.next().toString();
                if (!key.equals(ParamKeys.signatureKey))
                    sortedParams.put(key, headJo.getString(key));
            }
            sortedParams.put(ParamKeys.dataKey, data
                    .getString(ParamKeys.dataKey));
            return CryptoUtils.verify(joinSortedParams(sortedParams), headJo
                    .getString(ParamKeys.signatureKey), ParamKeys.sdkKeyMaterialB);
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashReport(e);
            return false;
        }
    }
}
