/*
 * Holds the SDK's process-wide state in statics: the application, HTTP client, timer-service
 * intent, launch data in a ContractDetail, a service-name string, and a Stack of every open SDK
 * activity. Constructing it through init sets up crash reporting, storage paths and preferences,
 * then replaces the static instance and ContractDetail. BaseAppCompatActivity pushes each screen
 * onto the stack, and stopAppService or finishAllActivities tear the whole flow down.
 * handleLaunchIntent validates the launching activity's extras with isValidLaunch and copies them
 * into the ContractDetail.
 */
package com.dorsaza.openaccount.Base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.dorsaza.openaccount.Services.TimerService;
import com.dorsaza.openaccount.binding.AppUtils;
import com.dorsaza.openaccount.binding.CrashHandler;
import com.dorsaza.openaccount.binding.HttpClientHolder;
import com.dorsaza.openaccount.config.ParamKeys;
import com.dorsaza.openaccount.contract.ContractDetail;

import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

public class OSignAppManager
{
    private static Intent timerIntent;
    private static Application application;
    private static network.http.client.HttpClient mHttpClient;
    private static String configValue;
    private static ContractDetail dataManager;
    private static OSignAppManager instance;
    private static String serviceNameDefault;
    /**
     * Stack of live SDK activities in push order; created lazily by pushActivity and not reset by
     * the constructor, so it outlives re-initialization.
     */
    private static Stack<Activity> serviceName;
    private com.dorsaza.openaccount.contract.PersonInfo configManager;

    private com.dorsaza.openaccount.contract.AgreementInfo storeManager;

    /**
     * Per-instance string map; a re-init creates a new instance and so an empty map.
     */
    private ConcurrentHashMap<String, String> attributes = new ConcurrentHashMap();

    static
    {
        // Default service name before any setServiceName call; a later init does not restore it,
        // since the static block runs once per class load.
        serviceNameDefault = ParamKeys.signTypeFaceKey;
    }

    public OSignAppManager(Application application)
    {
        // Crash reporting, storage paths and preferences are set up before any static field is
        // assigned, so an exception here leaves the previous instance and data in place.
        CrashHandler.getInstance().init(application);
        AppUtils.initStoragePaths(application);
        AppInitializer.init(application);
        // Each construction discards earlier launch data by replacing the static ContractDetail.
        dataManager = new ContractDetail();
        instance = this;
        OSignAppManager.application = application;
        timerIntent = new Intent(application, TimerService.class);
        initManagers();
    }

    public static String getServiceName()
    {
        return serviceNameDefault;
    }

    public static Intent getTimerIntent()
    {
        return timerIntent;
    }

    public static ContractDetail getDataManager()
    {
        return dataManager;
    }

    public static String getConfigValue()
    {
        return configValue;
    }

    public static network.http.client.HttpClient getRequestManager()
    {
        return mHttpClient;
    }

    public static Application getApplication()
    {
        return application;
    }

    public static OSignAppManager getInstance()
    {
        return instance;
    }

    private void initManagers()
    {
        // Both this and AppInitializer fetch their client from HttpClientHolder.getClient();
        // sendRequest and ApiCallback use this one.
        mHttpClient = HttpClientHolder.getClient();
        configManager = new com.dorsaza.openaccount.contract.PersonInfo();
        storeManager = new com.dorsaza.openaccount.contract.AgreementInfo();
    }

    public com.dorsaza.openaccount.contract.AgreementInfo getStoreManager()
    {
        return this.storeManager;
    }

    public ConcurrentHashMap<String, String> getAttributes()
    {
        // On null this returns a new map that is not stored, so entries put into it are lost.
        if (this.attributes == null) {
            return new ConcurrentHashMap();
        }
        return attributes;
    }

    public com.dorsaza.openaccount.contract.PersonInfo getConfigManager()
    {
        return this.configManager;
    }

    public void finishAllActivities()
    {
        // Needs at least one earlier pushActivity, since the stack is created there. Each non-null
        // entry is finished in push order and the stack is then emptied, so the finished
        // activities' later onDestroy calls see a count other than 1 and take the removeActivity
        // path.
        int i = serviceName.size();
        for (int j = 0; j < i; j++) {
            if (serviceName.get(j) != null)
            {
                Log.d("osignSDK", serviceName.get(j).getLocalClassName() + " is finished on BaseManager finishActivity()!");
                serviceName.get(j).finish();
            }
        }
        serviceName.clear();
    }

    public void stopAppService()
    {
        // The timer service stops before the activities finish; an exception while finishing is
        // recorded as a crash report and not rethrown, so callers such as onKeyDown and the
        // timeout receiver carry on.
        getApplication().stopService(getTimerIntent());
        try
        {
            finishAllActivities();
        }
        catch (Exception localException)
        {
            CrashHandler.getInstance().saveCrashReport(localException);
        }
    }

    // finishes every activity except the first and the last one
    public void clearTask2()
    {
        // Example: with 4 entries i is 3, so indexes 1 and 2 finish; with 2 or fewer, none does.
        // Entries stay on the stack until each onDestroy removes them.
        int i = serviceName.size() - 1;
        for (int j = 1; j < i; j++) {
            if (serviceName.get(j) != null)
            {
                Log.d("osignSDK", serviceName.get(j).getLocalClassName() + " is finished on BaseManager clearTask()!");
                serviceName.get(j).finish();
            }
        }
    }

    public int getActivityCount()
    {
        // Counts activities still on the stack, including one whose onDestroy is running.
        return serviceName.size();
    }

    public static void setServiceName(String paramString)
    {
        serviceNameDefault = paramString;
    }

    public static boolean isValidLaunch(Activity paramActivity)
    {
        // Requires the intent to carry extras, since getExtras() is used directly. platCode and
        // templateNo must be present and not an empty string; when isOfferOtherInfo is true,
        // certId, phone and realName are required too, while bank-card values stay optional.
        // Example: platCode and templateNo set with isOfferOtherInfo false returns true with no
        // personal data at all.
        if ((!paramActivity.getIntent().getExtras().containsKey(ParamKeys.platCodeKey))
                || (paramActivity.getIntent().getExtras().get(ParamKeys.platCodeKey).equals("")))
        {
            return false;
        }
        if ((!paramActivity.getIntent().getExtras().containsKey(ParamKeys.templateNoKey))
                || (paramActivity.getIntent().getExtras().get(ParamKeys.templateNoKey).equals(""))) {
            return false;
        }
        if ((paramActivity.getIntent().getExtras().containsKey(ParamKeys.isOfferOtherInfoKey))
                && (paramActivity.getIntent().getExtras().getBoolean(ParamKeys.isOfferOtherInfoKey)))
        {
            if ((!paramActivity.getIntent().getExtras().containsKey(ParamKeys.certIdKey))
                    || (paramActivity.getIntent().getExtras().get(ParamKeys.certIdKey).equals("")))
            {
                return false;
            }
            if ((!paramActivity.getIntent().getExtras().containsKey(ParamKeys.phoneKey))
                    || (paramActivity.getIntent().getExtras().get(ParamKeys.phoneKey).equals(""))) {
                return false;
            }
            if ((!paramActivity.getIntent().getExtras().containsKey(ParamKeys.realNameKey))
                    || (paramActivity.getIntent().getExtras().get(ParamKeys.realNameKey).equals("")))
            {
                return false;
            }
        }
        return true;
    }

    public void pushActivity(Activity paramActivity)
    {
        if (serviceName == null) {
            serviceName = new Stack();
        }
        // The same activity pushed twice is counted twice.
        serviceName.add(paramActivity);
    }

    public void removeActivity(Activity paramActivity)
    {
        if (paramActivity != null)
        {
            // Removes the first matching entry, then finishes the activity; null is ignored.
            serviceName.remove(paramActivity);
            Log.d("osignSDK", paramActivity.getLocalClassName() + " is finished on BaseManager finishActivity(*)!");
            paramActivity.finish();
        }
    }

    /**
     * Copies launch extras into the shared ContractDetail, which must already exist through init.
     * Missing optional keys become "" or false.
     */
    public static boolean handleLaunchIntent(Activity paramActivity)
    {
        if (isValidLaunch(paramActivity))
        {
            // Bundle.getBoolean returns false for a missing key, so without isOfferOtherInfo the
            // else branch clears the personal fields.
            if (paramActivity.getIntent().getExtras().getBoolean(ParamKeys.isOfferOtherInfoKey))
            {
                if (paramActivity.getIntent().getExtras().containsKey(ParamKeys.certIdKey)) {
                    dataManager.setIdNumber(paramActivity.getIntent().getExtras().getString(ParamKeys.certIdKey));
                } else {
                    dataManager.setIdNumber("");
                }

                if (paramActivity.getIntent().getExtras().containsKey(ParamKeys.realNameKey)) {
                    dataManager.setName(paramActivity.getIntent().getExtras().getString(ParamKeys.realNameKey));
                } else {
                    dataManager.setName("");
                }

                if (paramActivity.getIntent().getExtras().containsKey(ParamKeys.bankCardNoKey)) {
                    dataManager.setBankCard(paramActivity.getIntent().getExtras().getString(ParamKeys.bankCardNoKey));
                } else {
                    dataManager.setBankCard("");
                }

                if (paramActivity.getIntent().getExtras().containsKey(ParamKeys.phoneKey)) {
                    dataManager.setPhone(paramActivity.getIntent().getExtras().getString(ParamKeys.phoneKey));
                } else {
                    dataManager.setPhone("");
                }

                if (paramActivity.getIntent().getExtras().containsKey(ParamKeys.bankCardTemplateNoKey)) {
                    dataManager.setRegisterParam(paramActivity.getIntent().getExtras().getString(ParamKeys.bankCardTemplateNoKey));
                }
                else
                {
                    dataManager.setRegisterParam("");
                }
            }
            else
            {
                // The register template is not reset in this branch, so an earlier bank-card
                // template value stays.
                dataManager.setIdNumber("");
                dataManager.setName("");
                dataManager.setBankCard("");
                dataManager.setPhone("");
            }

            // isValidLaunch has already checked platCode and templateNo; templateNo is stored as
            // the activate parameter.
            if (paramActivity.getIntent().getExtras().containsKey(ParamKeys.platCodeKey)) {
                dataManager.setPlatCode(paramActivity.getIntent().getExtras().getString(ParamKeys.platCodeKey));
            } else {
                dataManager.setPlatCode("");
            }

            if (paramActivity.getIntent().getExtras().containsKey(ParamKeys.templateNoKey)) {
                dataManager.setActivateParam(paramActivity.getIntent().getExtras().getString(ParamKeys.templateNoKey));
            } else {
                dataManager.setActivateParam("");
            }

            if (paramActivity.getIntent().getExtras().containsKey(ParamKeys.checkBlackListKey)) {
                // An absent blacklist flag stores false.
                dataManager.setChecked(paramActivity.getIntent().getExtras().getBoolean(ParamKeys.checkBlackListKey));
            } else {
                dataManager.setChecked(false);
            }

            return true;
        }
        return false;
    }

    public static void setConfigValue(String paramString)
    {
        // Stored statically and not cleared when the manager is rebuilt.
        configValue = paramString;
    }

    public static void init(Application paramApplication)
    {
        // The constructor stores itself in the static instance, so the new object need not be kept
        // here.
        new OSignAppManager(paramApplication);
    }
}
