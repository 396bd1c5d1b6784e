/*
 * Wraps the Baidu LocationClient for one-shot location requests and caches the latest fix in
 * static fields. requestLocation registers a fresh listener for the caller, sets GPS-enabled,
 * high-accuracy bd09ll positioning and starts the client. The first non-null fix is stored into
 * lastBdLocation and lastLocationInfo and handed to the callback; then the listener is
 * unregistered and the client stopped. init must run before requestLocation because it creates the
 * client, and the coordinate getters read through the instance that getInstance creates.
 */
package com.talnedor.lysmk.app.manager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.talnedor.lysmk.app.MyApp;
import com.talnedor.lysmk.model.LocationInfo;

import java.text.DecimalFormat;
import java.util.HashMap;

import d.a.a.a.f;

/**
 * 定位管理器,给定一个位置回调,最终调用百度地图sdk实现定位的功能并返回.
 */
public class BaiduLocationManager implements LifecycleManager {
    private static LocationClient client;
    private static LocationClientOption clientOption = new LocationClientOption();
    public static LocationInfo lastLocationInfo = new LocationInfo();
    public static BDLocation lastBdLocation = new BDLocation();
    /**
     * Maps each caller's callback to its listener so unregisterListener can find the listener to
     * remove; a null callback is never entered.
     */
    private static HashMap<LocationCallback, BDLocationListener> listenerMap = new HashMap<>();
    private String latitude;
    private String longitude;
    private String altitude;
    private static BaiduLocationManager instance;
    /**
     * Fixed six-decimal format, for example 24.4798 becomes "24.479800".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.000000");

    private static class LocationListenerImpl implements BDLocationListener {
        private LocationCallback callback;
        private BDLocation location = new BDLocation();

        public LocationListenerImpl(LocationCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A null fix is ignored and the listener stays registered, so the client keeps
            // reporting.
            if (bdLocation == null) {
                return;
            }

            LocationInfo locationInfo = new LocationInfo();
            locationInfo.latitude = bdLocation.getLatitude();
            locationInfo.longitude = bdLocation.getLongitude();
            locationInfo.address = bdLocation.getCity();
            // The caches are updated before the callback runs, so the static getters already see
            // this fix inside onLocationReceived.
            BaiduLocationManager.lastBdLocation = bdLocation;
            BaiduLocationManager.lastLocationInfo = locationInfo;
            // With a callback, delivers once, drops its mapping and listener, then nulls it.
            // Without one, the listener unregisters itself directly, since it was never put in the
            // map.
            if (callback != null) {
                callback.onLocationReceived(locationInfo);
                BaiduLocationManager.unregisterListener(callback);
                callback = null;
            } else {
                client.unRegisterLocationListener(this);
            }
            // Stops the client after the first fix despite the 3000 ms scan span, so each request
            // yields one update; this also halts updates for any other listener still registered.
            client.stop();
        }
    }

    public interface LocationCallback {
        void onLocationReceived(LocationInfo locationInfo);
    }

    public static synchronized BaiduLocationManager getInstance() {
        if (instance == null) {
            instance = new BaiduLocationManager();
        }
        return instance;
    }

    @Override
    public void init() {
        client = new LocationClient(MyApp.getAppContext());
    }

    @Override
    public void destroy() {
    }

    public static void requestLocation(LocationCallback callback) {
        LocationListenerImpl listener = new LocationListenerImpl(callback);
        if (callback != null) {
            listenerMap.put(callback, listener);
        }
        // The listener is registered before the options are applied and the client is started.
        client.registerLocationListener(listener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开GPS
        option.setCoorType("bd09ll"); // 设置坐标类型为百度专有坐标
        // Asks for a fix every 3000 ms while the client runs.
        option.setScanSpan(3000);
        option.setIsNeedAddress(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置优先定位策略
        // Kept so that getCoordType reports the coordinate type of the latest request.
        clientOption = option;
        client.setLocOption(option);
        client.start();
    }

    public static void unregisterListener(LocationCallback callback) {
        // For a callback that is not registered, only the map removal runs.
        BDLocationListener listener = listenerMap.get(callback);
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
        listenerMap.remove(callback);
    }

    public static String getCoordType() {
        return clientOption.getCoorType();
    }

    public static String getCity() {
        return lastBdLocation != null ? lastBdLocation.getCity() : "";
    }

    public static String getDistrict() {
        return lastBdLocation != null ? lastBdLocation.getDistrict() : "";
    }

    public static String getProvince() {
        return lastBdLocation != null ? lastBdLocation.getProvince() : "";
    }

    public static String getLongitude() {
        // Uses the cached fix when hasValidLocation passes, otherwise the instance field; for
        // example, a longitude of 118.1 gives "118.100000".
        String longitude = instance.hasValidLocation() ? instance.decimalFormat.format(lastBdLocation.getLongitude()) : instance.longitude;
        // A value equal to 1 formatted, "1.000000", is treated as no location and returned as "".
        return f.isEmpty(longitude) || instance.decimalFormat.format(1L).equals(longitude) ? "" : longitude;
    }

    public static String getLatitude() {
        String latitude = instance.hasValidLocation() ? instance.decimalFormat.format(lastBdLocation.getLatitude()) : instance.latitude;
        return f.isEmpty(latitude) || instance.decimalFormat.format(1L).equals(latitude) ? "" : latitude;
    }

    public static String getAltitude() {
        // Unlike longitude and latitude, altitude has no "1.000000" check.
        String altitude = instance.hasValidLocation() ? instance.decimalFormat.format(lastBdLocation.getAltitude()) : instance.altitude;
        return f.isEmpty(altitude) ? "" : altitude;
    }

    private boolean hasValidLocation() {
        if (lastBdLocation != null) {
            // Valid when the absolute latitude is at least 0.001: 0.0 fails and 24.48 passes;
            // longitude is not checked.
            return !(Math.abs(lastBdLocation.getLatitude()) < 0.001);
        } else {
            return false;
        }
    }
}
