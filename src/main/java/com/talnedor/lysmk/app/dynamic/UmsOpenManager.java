/*
 * Sets up the dynamic-pack SDK through MyOpenManagerLoader.initApp, as a lazily created singleton.
 * init builds the delegates, the route map from component codes to native activities and the
 * environment, then passes them to the loader with a dialog delegate. buildLocation and
 * buildClient put together location and client descriptions from the location manager, device
 * utilities and stored screen metrics. Both log any exception instead of throwing it. destroy does
 * nothing.
 */
package com.talnedor.lysmk.app.dynamic;

import android.app.Activity;

import com.talnedor.lysmk.activity.cardbag.ActivityAddBankCardGuide1;
import com.talnedor.lysmk.activity.function.service.GoldLoansActivity;
import com.talnedor.lysmk.activity.function.service.MedicatePayActivity;
import com.talnedor.lysmk.activity.function.service.PersonMedicateActivity;
import com.talnedor.lysmk.activity.function.service.RechargeActivity;
import com.talnedor.lysmk.activity.function.service.SocialsQueryActivity;
import com.talnedor.lysmk.activity.function.service.SurplusGoldQueryActivity;
import com.talnedor.lysmk.activity.mine.ActivityOrderDetail;
import com.talnedor.lysmk.activity.paycenter.ActivitySelectPayCard;
import com.talnedor.lysmk.app.MyApp;
import com.talnedor.lysmk.app.manager.LifecycleManager;
import com.talnedor.lysmk.app.manager.BaiduLocationManager;
import com.talnedor.lysmk.app.manager.PrefKey;
import com.talnedor.lysmk.app.manager.SpManager;
import com.talnedor.lysmk.cons.AppConfig;
import com.talnedor.lysmk.util.DensityUtils;
import com.talnedor.lysmk.util.DeviceUtils2;
import com.talnedor.opensdk.cons.OpenConst;
import com.talnedor.opensdk.cons.OpenEnvironment;
import com.talnedor.opensdk.cons.OpenOSType;
import com.talnedor.opensdk.load.process.IDynamicProcessor;
import com.talnedor.opensdk.manager.MyOpenManagerLoader;
import com.talnedor.opensdk.manager.OpenDelegateDefined;
import com.talnedor.opensdk.util.UmsLog;
import com.talnedor.opensdk.util.UmsStringUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.litepal.LitePalApplication;

public class UmsOpenManager implements LifecycleManager {
    /**
     * Created once by getInstance and kept for the life of the process.
     */
    private static UmsOpenManager instance;


    /**
     * Each call creates a new delegate that holds this manager.
     */
    private OpenDelegateDefined.IDynamicUmsDeviceAndPay newDeviceAndPayDelegate() {
        return new DynamicDeviceAndPayDelegate(this);
    }

    /**
     * Blank fields are replaced by the empty string. If an exception is thrown before the Location
     * is created, for example by a BaiduLocationManager getter, it is logged and null is returned.
     */
    final OpenDelegateDefined.Location buildLocation() {
        OpenDelegateDefined.Location location = null;
        try {
            String province = BaiduLocationManager.getProvince();
            String city = BaiduLocationManager.getCity();
            String district = BaiduLocationManager.getDistrict();
            String coorType = BaiduLocationManager.getCoordType();
            String latitude = BaiduLocationManager.getLatitude();
            String longitude = BaiduLocationManager.getLongitude();
            String altitude = BaiduLocationManager.getAltitude();

            if (UmsStringUtils.isBlank(province)) {
                province = "";
            }
            if (UmsStringUtils.isBlank(city)) {
                city = "";
            }
            if (UmsStringUtils.isBlank(district)) {
                district = "";
            }
            if (UmsStringUtils.isBlank(coorType)) {
                coorType = "";
            }
            if (UmsStringUtils.isBlank(latitude)) {
                latitude = "";
            }
            if (UmsStringUtils.isBlank(longitude)) {
                longitude = "";
            }
            if (UmsStringUtils.isBlank(altitude)) {
                altitude = "";
            }
            location = new OpenDelegateDefined.Location();
            // Country is fixed; only the other fields come from BaiduLocationManager.
            location.setCountry("中国");
            location.setProvince(province);
            location.setCity(city);
            location.setDistrict(district);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setAltitude(altitude);
            location.setCoorType(coorType);
        } catch (Exception ex) {
            UmsLog.e("", ex);
        }
        return location;
    }

    private OpenDelegateDefined.IOpenDynamicListProcess newListProcess() {
        return new DynamicListProcessDelegate(this);
    }

    private OpenDelegateDefined.IOpenDynamicProcessorDelegate newProcessorDelegate() {
        return new DynamicProcessorDelegate(this);
    }

    private OpenDelegateDefined.IOpenDynamicResourceHistoryKeyGenerateRule newResourceHistoryKeyRule() {
        return new EmptyHistoryKeyRule(this);
    }

    /**
     * PROD and UAT are matched by equals on the constant; any other value, null included, maps to
     * TEST.
     */
    private OpenEnvironment getEnvironment() {
        if (OpenConst.Environment.PROD.equals(AppConfig.environment)) {
            return OpenEnvironment.PROD;
        } else if (OpenConst.Environment.UAT.equals(AppConfig.environment)) {
            return OpenEnvironment.UAT;
        } else {
            return OpenEnvironment.TEST;
        }
    }


    /**
     * Always returns null, so init passes null as trdFrameworkDataMap to DynamicProcessDelegate.
     */
    private Map<String, String> getExtraParams() {
        return null;
    }

    /**
     * Always returns null, so no processor classes are registered through this map.
     */
    private Map<String, Class<? extends IDynamicProcessor>> getProcessorMap() {
        return null;
    }

    /**
     * Maps route keys to nine native activities; for example, "native_recharge" routes to
     * RechargeActivity. The returned map is unmodifiable, so callers cannot add or change routes.
     */
    private Map<String, Class<? extends Activity>> getActivityRouteMap() {
        Map<String, Class<? extends Activity>> maps = new HashMap<>();
        maps.put("openRealname", ActivityAddBankCardGuide1.class);
        maps.put("native_medicate_pay", MedicatePayActivity.class);
        maps.put("native_socials_query", SocialsQueryActivity.class);
        maps.put("native_person_medicate", PersonMedicateActivity.class);
        maps.put("native_surplus_gold", SurplusGoldQueryActivity.class);
        maps.put("native_gold_loans", GoldLoansActivity.class);
        maps.put("native_bill_detail", ActivityOrderDetail.class);
        maps.put("native_choose_bank_card", ActivitySelectPayCard.class);
        maps.put("native_recharge", RechargeActivity.class);
        return Collections.unmodifiableMap(maps);
    }


    @Override
    public void init() {
        OpenDelegateDefined.IOpenDynamicListProcess listProcess = newListProcess();
        OpenDelegateDefined.IOpenDynamicResourceHistoryKeyGenerateRule historyKeyGenerateRule = newResourceHistoryKeyRule();
        OpenDelegateDefined.IDynamicUmsDeviceAndPay dynamicUmsDeviceAndPay = newDeviceAndPayDelegate();
        OpenDelegateDefined.IOpenDynamicProcessorDelegate processorDelegate = newProcessorDelegate();
        Map<String, Class<? extends Activity>> activityClassMap = getActivityRouteMap();
        Map<String, String> trdFrameworkDataMap = getExtraParams();
        Map<String, Class<? extends IDynamicProcessor>> dynamicProcessorMap = getProcessorMap();
        // The third and fourth arguments are fixed to false and "PROD", whatever getEnvironment
        // returns.
        MyOpenManagerLoader.initApp(LitePalApplication.getContext(),
                getEnvironment(),
                false, "PROD",
                new DialogDelegate(this),
                new DynamicProcessDelegate(this, trdFrameworkDataMap, dynamicProcessorMap, listProcess,
                        dynamicUmsDeviceAndPay, historyKeyGenerateRule, activityClassMap, processorDelegate));
    }


    @Override
    public void destroy() {
    }

    /**
     * Creates the instance on the first call. The static synchronized method already holds the
     * class lock, so concurrent first calls still create only one instance.
     */
    public static synchronized UmsOpenManager getInstance() {
        if (instance == null) {
            synchronized (UmsOpenManager.class) {
                if (instance == null) {
                    instance = new UmsOpenManager();
                }
            }
        }
        return instance;
    }

    /**
     * Sets fixed values for sys code, OS type, release state and app name. Version, IMEI and IMSI
     * come from DeviceUtils2, and the screen width and height are read from stored preferences and
     * turned into strings. If a step throws, the fields set before it are kept; for example, when
     * getDeviceId2 fails, everything up to the app name is filled and the rest stays unset.
     */
    final OpenDelegateDefined.Client buildClient() {
        OpenDelegateDefined.Client client = new OpenDelegateDefined.Client();
        try {
            client.setSysCode("YOUR_SYS_CODE");
            client.setType(OpenOSType.ANDROID_PHONE);
            client.setVersion(DeviceUtils2.getAppVersionName(LitePalApplication.getContext()));
            client.setReleaseState("R");
            client.setAppName("XMSMK");
            client.setImei(DeviceUtils2.getDeviceId2(LitePalApplication.getContext()));
            client.setImsi(DeviceUtils2.getSubscriberId2(LitePalApplication.getContext()));
            client.setScreenDisplayWidth(String.valueOf(SpManager.getInt(PrefKey.SCREEN_WIDTH)));
            client.setScreenDisplayHeight(String.valueOf(SpManager.getInt(PrefKey.SCREEN_HEIGHT)));
            // The status bar height is stored in pixels and converted to dp with
            // DensityUtils.px2dip before being turned into a string.
            client.setStatusBarHeight(String.valueOf(DensityUtils.px2dip(MyApp.getAppContext(), SpManager.getInt(PrefKey.STATUS_BAR_HEIGHT))));
        } catch (Exception ex) {
            UmsLog.e("", ex);
        }
        return client;
    }
}
