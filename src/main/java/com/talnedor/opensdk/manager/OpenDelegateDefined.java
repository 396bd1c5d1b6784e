/*
 * Declares the contracts that a host app supplies to the SDK, together with plain data holders for
 * client, location and user details. IProcessDelegate is the root object: initApp stores it in
 * OpenDelegateManager, and the other interfaces are reached through its getters. In the shown
 * code, BizCommonFun uses it for routing, opening activities and filling user placeholders, and
 * OpenEnvManager uses its client to build the User-Agent. The four empty response interfaces exist
 * only as type parameters, so the host can plug its own response classes into the list-loading
 * listeners.
 */
package com.talnedor.opensdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.talnedor.opensdk.activity.base.IDynamicBizActivity;
import com.talnedor.opensdk.cons.DynamicResourceWorkspace;
import com.talnedor.opensdk.cons.OpenOSType;
import com.talnedor.opensdk.download.listener.ResourceManagerCheckUserInvalidMultiListener;
import com.talnedor.opensdk.download.listener.ResourceManagerMultiListener;
import com.talnedor.opensdk.download.listener.ResourceNetProcessListener;
import com.talnedor.opensdk.load.process.IDynamicProcessor;
import com.talnedor.opensdk.load.process.delegate.OpenScanBarDelegateParamDefined;
import com.talnedor.opensdk.load.process.delegate.OpenSwipeCardDelegateParamDefined;
import com.talnedor.opensdk.load.process.listener.DynamicAPICallback;
import com.talnedor.opensdk.load.process.listener.ProcessListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 宿主应用需实现的代理定义
 */
public class OpenDelegateDefined {

    /**
     * 宿主总代理，initApp时传入
     */
    public interface IProcessDelegate {
        /**
         * OpenEnvManager.getUserAgent adds this client's app name and version when the value is
         * not null.
         */
        Client getClient();

        Map<String, Class<? extends Activity>> getDynamicOpenPageMap();

        IOpenDynamicResourceHistoryKeyGenerateRule getDynamicResourceHistoryKeyGenerateRule();

        IDynamicUmsDeviceAndPay getDynamicUmsDeviceAndPay();

        IOpenDynamicListProcess getDynamicUmsNet();

        Map<String, Class<? extends IDynamicProcessor>> getExtDynamicProcessorMap();

        /**
         * May return null; BizCommonFun then leaves the #umsUser.xxx# placeholders unreplaced.
         */
        User getUser();

        Location getActiveLocation(String locationFrom, Handler handler, DynamicAPICallback runnable);

        void getXmsmkToken(Activity activity, String tokenType, String sceneType, DynamicAPICallback callback);

        void processUserInvalid(Context context);

        Location getLocation();

        String getOpenConfigProperty(String key);

        /**
         * Activity class that BizCommonFun starts for packs that are neither home services, native
         * routes nor Weex packs, with the address passed in the "to" extra.
         */
        Class<? extends IDynamicBizActivity> getOpenDynamicBizActivityClazz();

        IOpenDynamicProcessorDelegate getOpenDynamicProcessorDelegate();
    }

    /**
     * 业务列表的处理
     */
    public interface IOpenDynamicListProcess {
        /**
         * Starts the intent built by BizCommonFun.openNativePage, which already holds the options
         * as string extras and an int "userLevel", so the host decides whether to start it.
         */
        void openNativeActivity(Activity sender, Intent intent);

        /**
         * Like the other list methods here, this may throw any checked exception, which callers
         * must catch.
         */
        void getRecommendBizList(ResourceNetProcessListener<IRecommendBizListResponse> listener) throws Exception;

        void getPersonalBizList(ResourceNetProcessListener<IPersonalBizListResponse> listener) throws Exception;

        void getDisplayBizList(ResourceNetProcessListener<IDisplayBizListResponse> listener) throws Exception;

        void updatePersonalBizList(String addCode, ResourceNetProcessListener<IUpdatePersonalBizListResponse> listener) throws Exception;

        /**
         * The workspace argument is passed through as given; the three list-refresh methods differ
         * only in their listener types.
         */
        void refreshList(DynamicResourceWorkspace space, ResourceManagerMultiListener listener) throws Exception;

        void updateListByHistory(DynamicResourceWorkspace space, ResourceManagerMultiListener listener) throws Exception;

        void updateList(DynamicResourceWorkspace space, ResourceManagerCheckUserInvalidMultiListener listener) throws Exception;
    }

    /**
     * 页面接口需要宿主完成的功能
     */
    public interface IOpenDynamicProcessorDelegate {
        void showShareView(Activity sender, String title, DynamicAPICallback callback, int requestCode, String jsonArg);

        void showShare(Activity sender, String title, DynamicAPICallback callback, int requestCode, String jsonArg);

        void navToMainPage(Activity sender);

        void processScanBar(Activity sender, int localRequestCode, OpenScanBarDelegateParamDefined.OpenScanBarRequest scanRequest);

        /**
         * Takes a result code and an intent, the same shape an activity receives in its result
         * callback.
         */
        OpenScanBarDelegateParamDefined.OpenScanBarResponse processScanBarCallback(int resultCode, Intent arg);

        void processUnifyPay(Activity sender, int requestCode, Bundle jsonArg, DynamicAPICallback listener);

        void processTaltaLio(Activity sender, int requestCode, Bundle jsonArg, DynamicAPICallback listener);

        void umengEvent(Activity activity, String eventId, HashMap<String, String> props);

        String encryptPayPassword(String password);
    }

    /**
     * 终端设备与支付
     */
    public interface IDynamicUmsDeviceAndPay {
        void boxPrintBill(Activity sender, String billType, String billContent, ProcessListener listener);

        void getOfflineTransactionInfo(Activity sender, ProcessListener listener);

        void uploadOfflineTransactionInfo(Activity sender, String unqid, String appId, String base64Msg, ProcessListener listener);

        void getTrack2(Activity sender, String mode) throws Exception;

        /**
         * Takes a result code and an intent and may throw, so callers must catch failures while
         * parsing the result.
         */
        OpenSwipeCardDelegateParamDefined.OpenSwipeCardResponse processTrack2Callback(int resultCode, Intent data) throws Exception;

        void powerOnIcc(Activity sender, ProcessListener listener);

        void powerOffIcc(Activity sender, ProcessListener listener);

        void sendApdu(Activity sender, String msg, ProcessListener listener);
    }

    /**
     * 业务列表历史记录的键生成规则，键附在历史记录名之后
     */
    public interface IOpenDynamicResourceHistoryKeyGenerateRule {
        String getKeyForDisplayBizList();

        String getKeyForDisplayAdsBizList();

        String getKeyForRecommendBizList();

        String getKeyForPersonalBizList();
    }

    /**
     * An empty marker interface used only as the listener type of getRecommendBizList; the same
     * holds for the three interfaces that follow.
     */
    public interface IRecommendBizListResponse {
    }

    public interface IPersonalBizListResponse {
    }

    public interface IDisplayBizListResponse {
    }

    public interface IUpdatePersonalBizListResponse {
    }

    /**
     * 客户端信息
     */
    public static class Client {
        /**
         * All client fields are strings except type, including the screen sizes and status bar
         * height, so the host formats those numbers itself.
         */
        private String sysCode;
        private OpenOSType type;
        private String version;
        private String releaseState;
        private String appName;
        private String imei;
        private String imsi;
        private String screenDisplayWidth;
        private String screenDisplayHeight;
        private String statusBarHeight;

        /**
         * Read by OpenEnvManager.getUserAgent; a null value appears there as the text "null".
         */
        public String getVersion() {
            return version;
        }

        public String getAppName() {
            return appName;
        }

        public OpenOSType getType() {
            return type;
        }

        public void setSysCode(String sysCode) {
            this.sysCode = sysCode;
        }

        public void setType(OpenOSType type) {
            this.type = type;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setReleaseState(String releaseState) {
            this.releaseState = releaseState;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setImsi(String imsi) {
            this.imsi = imsi;
        }

        public void setScreenDisplayWidth(String screenDisplayWidth) {
            this.screenDisplayWidth = screenDisplayWidth;
        }

        public void setScreenDisplayHeight(String screenDisplayHeight) {
            this.screenDisplayHeight = screenDisplayHeight;
        }

        public void setStatusBarHeight(String statusBarHeight) {
            this.statusBarHeight = statusBarHeight;
        }
    }

    /**
     * 位置信息
     */
    public static class Location {
        /**
         * Only setters are shown, so the host fills a Location and returns it from getLocation or
         * getActiveLocation, and all values, coordinates included, are strings.
         */
        private String country;
        private String province;
        private String city;
        private String district;
        private String latitude;
        private String longitude;
        private String altitude;
        private String coorType;

        public void setCountry(String country) {
            this.country = country;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setAltitude(String altitude) {
            this.altitude = altitude;
        }

        public void setCoorType(String coorType) {
            this.coorType = coorType;
        }
    }

    /**
     * 开放平台用户，用于替换业务参数中的 #umsUser.xxx# 占位符
     */
    public static class User {
        /**
         * Public fields are read directly by BizCommonFun.fillUser; a null field is inserted as
         * the text "null".
         */
        public String mobile;
        public String name;
        public String userSysId;
    }
}
