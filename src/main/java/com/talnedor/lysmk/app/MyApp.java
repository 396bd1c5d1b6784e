/*
 * Sets up the whole app when its process starts, as the Android Application, and exposes shared
 * app state to other code. onCreate first sets up push, analytics and the licensed SDK in every
 * process. It then stops unless it is running in the main process; only there does it store the
 * static app context, record whether the version changed, install the crash handler, start the
 * manager registry, register the network receiver and start the remaining SDKs. getTopActivity and
 * isAppDestory read the public static topActivity together with ActivityStackManager's stack. Both
 * exit methods destroy the registry before killing the process.
 */
package com.talnedor.lysmk.app;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.bindingx.plugin.weex.BindingX;
import com.symetor.sdk.Config;
import com.symetor.sdk.SdkManager;
import com.talnedor.lysmk.activity.login.LoginActivity;
import com.talnedor.lysmk.app.manager.ActivityStackManager;
import com.talnedor.lysmk.app.manager.AppManagerRegistry;
import com.talnedor.lysmk.app.manager.UnicornChatManager;
import com.talnedor.lysmk.util.VersionChecker;
import com.talnedor.lysmk.util.Logger;
import com.talnedor.opensdk.util.CommonUtils;
import com.mob.MobSDK;
import com.taobao.weex.common.WXException;
import com.umeng.commonsdk.UMConfigure;
import com.taltalio.medicare.task.PayUtil;

import lib.process.hook.ProcessKillHook;

import org.litepal.LitePalApplication;

public class MyApp extends LitePalApplication {

    /**
     * Nothing in this class assigns this field; it is only read here, by getTopActivity and
     * isAppDestory.
     */
    public static Activity topActivity;
    /**
     * Stays false in any process that is not the main one, because onCreate returns before
     * computing it there.
     */
    private boolean versionUpdated = false;

    /**
     * Assigned in onCreate to the instance the framework created, before any other setup runs.
     */
    private static MyApp sInstance;

    /**
     * Fills the static appContext used by getAppContext and exit(int); it runs only in the main
     * process, so elsewhere appContext stays null.
     */
    private void initAppContext(Context applicationContext) {
        appContext = getApplicationContext();
    }



    /**
     * The registry is destroyed before the process is killed, because no code runs after
     * killProcess; unlike exit(int), this does not call ProcessKillHook.
     */
    public static void exit() {
        AppManagerRegistry.getInstance().destroy();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    private static Context appContext;

    /**
     * Returns null before onCreate and in any process that is not the main one.
     */
    public static Context getAppContext() {
        return appContext;
    }
    /**
     * After onCreate this returns the instance onCreate stored.
     */
    public static MyApp getInstance() {
        if (sInstance == null) {
            sInstance = new MyApp();
        }
        return sInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes outside the primary dex can be loaded by the
        // many libraries onCreate starts.
        MultiDex.install(this);
    }

    /**
     * 如果是登录页面，那么就使用activity堆栈里面的第一个activity
     *
     * @return 当前页面
     */
    public Activity getTopActivity() {
        // When the top activity is a LoginActivity, the activity at index 0 of the stack is
        // returned instead, so the stack must then be non-empty; otherwise topActivity must be
        // non-null, and its parent is returned if it has one, else topActivity itself.
        Activity curActivity = topActivity;
        if (curActivity instanceof LoginActivity) {
            curActivity = ActivityStackManager.getInstance().getStack().get(0);
        } else if (topActivity.getParent() != null) {
            curActivity = topActivity.getParent();
        } else {
            curActivity = topActivity;
        }
        return curActivity;
    }

    /**
     * app是否销毁（activity栈为空或顶部activity已销毁）
     *
     * @return true app销毁，false app没有销毁
     */
    public boolean isAppDestory() {
        // True when the stack is empty, or when topActivity exists and is destroyed; a null
        // topActivity with a non-empty stack gives false.
        boolean destory = false;
        if (ActivityStackManager.getInstance().isEmpty()) {
            destory = true;
        } else if (topActivity != null && topActivity.isDestroyed()) {
            destory = true;
        }
        return destory;
    }

    public boolean isVersionUpdated() {
        return versionUpdated;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so getInstance returns this object while the rest of the setup runs.
        sInstance = this;
            // These calls run before the process check, so every process of the app makes them.
            PayUtil.getInstance().setDebug(false);
            JPushInterface.setDebugMode(false);
            JPushInterface.init(getApplicationContext());

        //UMengtongji初始化
        try {
            UMConfigure.setLogEnabled(false);
            // An ArrayStoreException from analytics setup is reported through CrashHandler instead
            // of stopping the rest of onCreate.
            UMConfigure.init(MyApp.this, UMConfigure.DEVICE_TYPE_PHONE, null);
        } catch (ArrayStoreException ase) {
            CrashHandler.reportException(ase);
        }

        // The SDK debug flag is set before SdkManager.initialize reads the configuration.
        Config.isDebug = false;
        String license = "CYDF+BylKW1oriV9nm3yLQqXyzk62YPmrADfji0SuK6i/OGbs/LoK/D4PeK3+gKqEz8o5tJycz+waCR2lK/G+PD0JewSpZN4mwOnif3ZkWcQVZVtu1UJOkuLcnXJhPpt8LG7LKoqHU7/gnD4TTelFtV4W/wLYmzCTXMcNa3+PKgz5KSK1TKHGrosEIpTLZZkvmtf+h9A5RAAHBRKqrHRstlGZn2Zjt4gkBIffE24En1iqr7tjNelGmEl5D5x0PVaB3kb3qJa7iMtqW5H0TpqCb65LI54+e5cZ+rHpl9lqPeIW67yTOmsLfB7C4nJmlKXBd5AmpQ+btPBNL8DLgQnQeW83rfDYs+HByIlvyqkfquBUSEGIbkx0N04JxcLmqxFTD2oyM7U3pM9nGuG08moj5+akvNLSgRhxjdbULGzjhCHHGxnnP3zk4TkphNg/itv+O/r6ZgveEAivf+uHRzpzjiLMfBDVagu5t6Co9ZJPXGoFoT/MF2xfUVc6YVdlPKRLou50p4mOuV7l1fgs/UuCH1LbhZ8FMKjUlsL9LNGXXpA7TMkKLQsKGtCnYNVRQ49rXqmMHbm6vBrDmfTs7jm7Pg8zJZAVy7Whlz2BVBclMHxPzudWQhLhb0KM+hePa7vlx22/XUOGbEtB7AZ1ZTHYVUOmghkB2fQtucXJ4Jb0Iu5x9byyEYBpXDx7NGNPnjyAmk4ZWbrjcNTWdiaPwrtOKz06dLvtXuKvLnLlyEpdCiak6XFQacptAg+wmvp1fx5uknFaVJ3mrgFjnt8qzpm7qITv1hLs6T7vFfVtD2+dfR2T90++gWO8+VBsNGTgGCDdremG38jm1YNl2kdZ4cKM+cnh23dgEfOvqHZ6l80rM+EdkaGYnKDWbEjO/k2EmYvimgCWQOHitB6VGm5PcJU/o8Uyg4uV91Qeh3eOhPFm8JCg/v/7YaVamHE976L5/RQ+yrMnprS2p3NztxO3CwL5Vakjf6Kxo7Tcolc1jYSCtVOJ6DUSy7Cb2azkg5v3ZLcXklKw6BYwB/DoVRrzU7eJk39EcxvBNqeVcvKlPZBDE18q6WC3+fUAlLC8WgQ6HA6bEKXUCaSRChcmUwzWHuoDqzAaoS+UTSm+2PlkloPpchhx+9mAJTqlNz9ZY6glemvZWkqM/yKJb3ekdG5dl0yEL/WPuireY8Y1f9z2+7c21eWcD454ULhtGCikCiWiTeWriPbh/Pbkaf0MIw+xRJ9cbynBlcsQpUatFINsVTFWViDTU+VCVAsgxRuooKYaI0KURD3YKGq8W2FLqgZfh5pmOWMJwcTGxxYrDDdKGK5v32Hs5/z7M/h1CPIy8KPbtQEWUw/0UQLFrVihe+elvVnlz0Es4+vhTl2NPCkCiNIv1wlJ3fsH6Iv9jAIZ9KdxwI/s9lKLkWURTkE//NQaQ92PSNR3J4+a3jtc67VDMhNbtOa6udoYDI5APO+xMCHKVQaNi8CzbuBjUn/uj9aYb8G6mSTI3fZ1VTwbsZfjFhXsCdP4cvLR5N22uzXUeAuVGbQYGGuZTzVMdzo4gYlZfFnzUQgvhST6FoIcpTyIgZT+8fNYDWfya7K1ytASt0uE/bK84slgWGcVBCZi7rzE4mE01febsKficGRRKiWb5FZl6nJiUYDd5LV+a0EYHZmUznJejF515rdAsVnx/ETRXSGS/Is1vLriU3AN7h+XMQlbceDujOzikSeJMC36YmtG5gDjhqYlcyDV9+yUe+1vZrNa/SoUWBdZ3699WnRhcTCdiwUNpvsedklNJAXcShtTlJ1INBT9BNf+kKQDLDkuIpYRVzZjpiH2YG4/BiCVk3A8VBHQHZSGK1Uy+aND5lc7ScWye+cdx4up9LaIOjrLFCO95qRYn6expy2JkYlGRB4snoILqrST42Vn9QR03D/NCVdLb7xB2sq1+k+WvbLJoaJuzF6tKMilkNpw/ArTHylUpARERMdImKgUdqtJkAPSkFNKnQ/MvLiO+GvI4uV97aZc/QsOWZEKrh4rzvo5NSqS1rDAp4QF6IXxIFfKpDXXX/fRHu9+gffD8LqqV7Pxu2Ht5zdVZ7Ar9QI4klb50BIbIMmYfs1Ouivb6G1ep2w4WIPdqQ/+orYJ4c2A0mncgJqqWB3LVW45/HmOsGyVeSu9k8WC/Nm2v0MrcJgin3ae5ZCaYwDqvuVaQ2KoCD1hVokR611xq3eNDfCFweeCFtjcU1N2mCG4hMeXaUUqcR+dJ+BJnua4QJ9s/S8WNtAkYjfnoe/kvE61I5a8DTxkiRZh7gCFNYRu1I/2C4rsHC+5BS1JuHKiZOcPHVQ9V7v0mvp/5K6w+U2V8zq8mU0B2D5m+iBCCtdNZarCLduRmAX0rgbs5f9nFkcN3zyrfwRjPaYqqVg3ObpPZF86fyLlLmMlib5NRRu1wnAGpdcQfM5HSDG0BRas1ThWIPgH8a0WYDN+DUYLBr2L4haDOGzJnTix6cRlp0IjlTq4voTRp8zI8Wk+lX52qk+GEyZSZjkYpHRgMTr4UiZiDBN+qlKivQUr0zFnVDSIeIvuuRWICg65pDEAdEM6Kp5gswYKOoUJffUsVFTPbkfDkrOW+dXDRK9n1NfEaLwQPYioGl/TPqe4pWTQ5kgMDg39n0Qw1EEs+Coc8ust9X7YeW09DghdUrAgnV6JIIRiuJ1G9dyGYajLkSP9epRqjrDgkvl5UOoDiIlEzbeigiffRYCQKvXuYAw3IyaIDMzbghFHUbmuWMkQTtl8HQYayr7ocBn/Tk+yfGDU+vrmrEztoUlszcuygxsf13jOM+FZH2u6TrRNfkRVPbs3lI+MF57qHBakFxd4Om8Ejd/7kdnu1U3vJHsUpAJymEQ52uyT0YVMT5ie9ifjGxEWVHqJg/6VgvjcB/mzcV9j9dQHjWB737/IGTVetKvywu/LEt6LD8rFtt82BTINOE8HPBg670FSXKCkFMiSjQn7zRW5R4daQtsnmlErIzAcmh+vjPJvZkhSWwhgSboExxRDta53Kievjzlc4i/MxusJtyYRyj9M1XDxlgt2DnGPXdbJVa2r2F0ohx6+cyPizzeKjNlmfyE090ix6XPEodLsW3417q9MTapQre7mCeSvfkk744/aUbPc6uDkpSRYk6Hh78czljIougfWSfxHP5wJbMZjKdEYBf0WLscppnQq4yAuf83zlokOKBv2brn5MuzCjvBi9MTOAuqCacZZi1/33PsCDIwlBo8s47k3CfpeLAb53iQeCzbAbHl2xsKi8zq1upDlMFaPDz39MhrLDbZ9vUaz45hQ+S/CZo1DOfq2EjkRglkxlv6rkK1/OX7QEytJ+f8RwD+PUsUXDBPLBnVLyqvagdUdHsvgNet47NlaKA4jozyFzDrJPHzbxaoYF5b2wwOd8SjvsYKjHjrSGQLVx1JBSRTgd6NUb4SF550PQJCLX2+wfdhDlDHxMnNPhShozSp1/7rGPkcP54rFeaaFCEOcN1j5V1UJxGEbmgzvjL+2Vo1R0jrYeMfk1WoFaEncQkyzaNG2gENcS4zU7oSF4vboYay/p5VsL8dqne3ESVOhOelQpIa/VO7Z8V6kzVGvVD2Bt52SvEMTMxo9l4Jo0iTm/k2kVq967DMFazEO7yE4sUQLE2SDabwkCiVX57Fv7C5TZOusaJSLlEmxspecaGKXdBznOYYI1RvKaHjYJQl5A0adFnwRYvOzGexa6kzOC7TGT+n1Ui5y8mf1xuvWSX7T0cmbD9qYUJLNj1W6tE+qIGsCWl9bpP6wmprI3/2sNmWKRUBDNlAns9tmZ+yZN/yKTZh3ra9LrJzSu2H+GG5nDGWw8bWaz66vvleesUaTyt9o12hlBX9Il3ESVukJ6LzLC7nE7codSldVPWPtPMl4A3bA2N4V5kFSzWd+lCr5U7UB3FmEYslo1IDTXoE76Q2B4PCJGHU+k1Z+G2j67yn3IFPd16K0+t9Dhb/bnZDSw9ofjkSWB7LWIz4UmZSHNVm/qL3OmOHl8+Sm4PTAZo6ntjV3CtRZhrLsFrN54xPUvV7p8KQ+IYcMKBgIagUpbcF8jUOKDrkeloHKU3WvpWwn1phKloZsKJpJ+RJSJxaSIsUEtlGEv/Bz5e63f2nMD==";
        // Also runs in every process, since it comes before the process-name check.
        SdkManager.getInstance().initialize(MyApp.this, license);

        // A secondary process has a name that differs from the package name (for example the
        // package name plus ":remote"), so it returns here and the setup below runs only in the
        // main process.
        if (!CommonUtils.getCurProcessName(this).equals(CommonUtils.getAppPackageName(this))) {
            return;
        }

        initAppContext(sInstance);
        // The flag is true only when checkAndBumpVersion reports a change; setVersionUpdated can
        // override it later.
        if (VersionChecker.checkAndBumpVersion()) {
            versionUpdated = true;
        } else {
            versionUpdated = false;
        }

        //异常处理
        CrashHandler crashHandler = CrashHandler.getInstance();
        // 注册crashHandler
        crashHandler.init(getApplicationContext());

        // Paired with destroy() in both exit methods.
        AppManagerRegistry.getInstance().init();
        // Connectivity changes reach only receivers registered while the app runs.
        registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        try {
            // A registration failure is only logged, so the chat and MobSDK setup below still
            // runs.
            BindingX.register();
        } catch (WXException ex) {
            Logger.logStackTrace(ex);
        }

        UnicornChatManager.getInstance().initUnicorn(this);

        MobSDK.init(this);
    }

    public void setVersionUpdated(boolean versionUpdated) {
        this.versionUpdated = versionUpdated;
    }

    /**
     * Calls ProcessKillHook with appContext first, which is null if this process never reached
     * initAppContext, then tears down like exit().
     */
    public static void exit(int status) {
        ProcessKillHook.onKillProcess(appContext);
        AppManagerRegistry.getInstance().destroy();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(status);
    }
}
