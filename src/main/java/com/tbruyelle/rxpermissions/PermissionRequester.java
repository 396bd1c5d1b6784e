/*
 * Maps any incoming item to the per-permission result stream of rxPermissions.requestEach for the
 * stored permissions.
 */
package com.tbruyelle.rxpermissions;

import rx.Observable;
import rx.functions.Func1;

/**
 * 申请权限
 */
class PermissionRequester implements Func1<Object, Observable<Permission>> {

    /**
     * 持有权限类实例的引用
     */
    final RxPermissions rxPermissions;

    /**
     * 权限字符串数组
     */
    final String[] permissions;

    /**
     * 创建申请权限功能实例
     * @param rxPermissions RxPermissions实例
     * @param permissions 权限字符串数组
     */
    PermissionRequester(RxPermissions rxPermissions, String[] permissions) {
        this.rxPermissions = rxPermissions;
        this.permissions = permissions;
    }

    @Override
    public Observable<Permission> call(Object o) {
        // The item o is not used; each call returns whatever requestEach gives for the same stored
        // array.
        return rxPermissions.requestEach(permissions);
    }
}
