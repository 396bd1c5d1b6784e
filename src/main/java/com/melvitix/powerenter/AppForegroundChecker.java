/*
 * Decides whether the app in the foreground is this app or a preinstalled system app. The
 * constructor captures the foreground name once. On API 21 and later it comes from the running
 * process list, narrowed by reflection to the top process state; on earlier versions it comes from
 * the top running task. isSystemForeground rebuilds the system package list on every call and
 * matches that list, plus the caller's own package name, against the captured name. A fresh answer
 * therefore needs a fresh instance.
 */
package com.melvitix.powerenter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * app是否位于前台识别工具类,包括系统
 *
 */
public class AppForegroundChecker {
    private PackageManager packageManager = null;
    private List<ApplicationInfo> installedApps;
    private List<String> systemPackages;
    private ActivityManager activityManager = null;
    private int sdkVersion;
    /**
     * Set once in init and never refreshed; null when no process qualified.
     */
    private String foregroundPackage;
    private Context context;

    public AppForegroundChecker(Context context) {
        this.context = context;
        init(context);
    }

    /**
     * 获取前台进程名
     *
     * @return 前台进程名
     */
    public static String getForegroundProcess(Context context) {
        // processState is not part of the public API, so it is looked up by reflection; if the
        // lookup fails the field stays null and the first foreground-importance process is
        // accepted below.
        Field field = null;
        try {
            field = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        ActivityManager.RunningAppProcessInfo foregroundProcess = null;
        // Processes are scanned in the order the system returns them; the first with foreground
        // importance and, when the field is readable, a state of 2 is taken.
        for (int i = 0; i < processes.size(); i++) {
            ActivityManager.RunningAppProcessInfo process = processes.get(i);
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                Integer state = null;
                try {
                    state = field.getInt(process);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 2: PROCESS_STATE_TOP
                if (field == null || (state != null && state == 2)) {
                    foregroundProcess = process;
                    break;
                }
            }
        }

        // On this path the stored value is a process name, which isSystemForeground later compares
        // with package names by exact string equality.
        return foregroundProcess != null ? foregroundProcess.processName : null;
    }

    private void init(Context context) {
        packageManager = context.getPackageManager();
        systemPackages = new ArrayList<>();
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            // Build.VERSION.SDK is a string; a value that does not parse gives 0, which takes the
            // older task-based branch.
            sdkVersion = Integer.valueOf(Build.VERSION.SDK);//获取sdk版本号
        } catch (NumberFormatException e) {
            sdkVersion = 0;//如果不能转化则默认0
        }
        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {// api 21及以上时，用另外的方法
            foregroundPackage = getForegroundProcess(context);
        } else {
            List<ActivityManager.RunningTaskInfo> rti = activityManager.getRunningTasks(1);
            foregroundPackage = rti.get(0).topActivity.getPackageName();
        }
    }

    public boolean isSystemForeground(Context context) {
        installedApps = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        // sort by app name
        Collections.sort(installedApps, new ApplicationInfo.DisplayNameComparator(packageManager));
        systemPackages.clear();
        for (ApplicationInfo app : installedApps) {
            // mask with Android.system
            if ((ApplicationInfo.FLAG_SYSTEM & app.flags) != 0) {
                systemPackages.add(app.packageName);
            }
        }
        if (foregroundPackage != null) {
            boolean result = foregroundPackage.equals(context.getPackageName());
            for (String packageName : systemPackages) {
                if (packageName.equals(foregroundPackage)) {
                    result = true;
                }
            }
            return result;
        } else return false;
    }


}
