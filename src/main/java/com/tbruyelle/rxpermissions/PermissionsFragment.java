/*
 * Holds pending runtime permission requests as a map from permission string to PublishSubject, and
 * turns the system's result callback into emissions on those subjects. A caller registers a
 * subject with setSubjectForPermission and then calls requestPermissions. When the result arrives
 * with request code 42, each permission's subject is removed from the map, receives one Permission
 * with its grant state and rationale flag, and completes. isGranted, isRevoked and the result
 * handling need API 23 and an attached activity.
 */
package com.tbruyelle.rxpermissions;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import rx.subjects.PublishSubject;

/**
 * 权限请求Fragment
 */
public class PermissionsFragment extends Fragment {

    /**
     * 标识是否记录日志的标识
     */
    private boolean logging;

    /**
     * 请求权限字符串与权限响应被观察对象的映射表
     */
    private Map<String, PublishSubject<Permission>> subjects = new HashMap<>();

    /**
     * 请求权限
     * @param permissions 权限字符串数组
     */
    @TargetApi(Build.VERSION_CODES.M)
    void requestPermissions(@NonNull String[] permissions) {
        // 申请权限，请求码为：42
        requestPermissions(permissions, 42);
    }

    /**
     * 根据权限字符串，获取权限相应被观察对象
     * @param permission 权限字符串
     * @return 权限响应被观察对象
     */
    public PublishSubject<Permission> getSubject(@NonNull String permission) {
        // Returns null when no request for the permission is pending, including after its result
        // was delivered.
        return subjects.get(permission);
    }

    /**
     * 权限是否已被授予
     * @param permission 权限字符串
     * @return true：已被授予；false：未被授予
     */
    @TargetApi(Build.VERSION_CODES.M)
    boolean isGranted(String permission) {
        // getActivity() is null once the fragment is detached, so this must be called while
        // attached.
        return getActivity().checkSelfPermission(permission) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 权限是否已被策略撤销
     * @param permission 权限字符串
     * @return true：已被撤销；false：未被撤销
     */
    @TargetApi(Build.VERSION_CODES.M)
    boolean isRevoked(String permission) {
        return getActivity().getPackageManager().isPermissionRevokedByPolicy(permission,
                getActivity().getPackageName());
    }

    /**
     * 记录日志，在允许记录日志的标识为true时生效
     * @param s 日志内容
     */
    void log(String s) {
        // Messages are dropped unless logging is true.
        if (logging) {
            Log.d("RxPermissions", s);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeping the instance keeps the subject map, so a result that arrives after a rotation
        // still finds its pending subjects.
        setRetainInstance(true); // 配置变更时保留实例
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only results of requestPermissions above, which always passes 42, are handled.
        if (requestCode != 42) return; // 判定请求码

        boolean[] shouldShowRequestPermissionRationale = new boolean[permissions.length]; // 是否应显示权限申请说明的标识数组

        // 更新是否应显示权限申请说明的标识数组
        for (int i = 0; i < permissions.length; i++) {
            // The flags are collected into an array parallel to permissions and grantResults,
            // because the overload below takes them in that form.
            shouldShowRequestPermissionRationale[i] =
                    shouldShowRequestPermissionRationale(permissions[i]);
        }

        onRequestPermissionsResult(permissions, grantResults, shouldShowRequestPermissionRationale);
    }

    /**
     * 处理权限申请结果
     * @param permissions 权限数组
     * @param grantResults 授权结果
     * @param shouldShowRequestPermissionRationale 是否应显示权限申请说明的标识数组
     */
    void onRequestPermissionsResult(String[] permissions, int[] grantResults,
                                    boolean[] shouldShowRequestPermissionRationale) {
        for (int i = 0, size = permissions.length; i < size; i++) {
            log("onRequestPermissionsResult  " + permissions[i]);
            // Find the corresponding subject
            PublishSubject<Permission> subject = subjects.get(permissions[i]);
            // A permission with no pending subject stops the loop, so permissions after it in the
            // same result receive nothing.
            if (subject == null) {
                // No subject found
                Log.e("RxPermissions", "RxPermissions.onRequestPermissionsResult invoked but didn't find the corresponding permission request.");
                return;
            }
            // Removing the subject before emitting means containsByPermission is already false
            // when subscribers see the result, and a new request for the same permission can
            // register a fresh subject.
            subjects.remove(permissions[i]);
            // grantResults[i] belongs to permissions[i]; only PERMISSION_GRANTED counts as
            // granted.
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(new Permission(permissions[i], granted,
                    shouldShowRequestPermissionRationale[i]));
            // Completion lets subscribers that wait for the end of the stream finish; a subject
            // gets only this one result from here, since it is no longer in the map.
            subject.onCompleted();
        }
    }

    /**
     * 判定是否存在请求权限
     * @param permission 权限名称
     * @return true：存在；false：不存在
     */
    public boolean containsByPermission(@NonNull String permission) {
        return subjects.containsKey(permission);
    }

    /**
     * 添加请求权限字符串与权限响应被观察对象的映射
     * @param permission 权限字符串
     * @param subject 权限响应被观察对象
     * @return 之前映射的权限响应被观察对象，没有则为null
     */
    public PublishSubject<Permission> setSubjectForPermission(@NonNull String permission,
                                                            @NonNull PublishSubject<Permission> subject) {
        // HashMap put replaces any existing subject for the same permission, and the replaced
        // subject then gets no result from this fragment.
        return subjects.put(permission, subject);
    }

}
