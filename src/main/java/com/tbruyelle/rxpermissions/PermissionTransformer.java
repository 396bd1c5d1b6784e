/*
 * Turns a stream of trigger items into a stream of Booleans. rxPermissions.request yields
 * Permission results, buffer groups them into lists as long as the permission array, and
 * PermissionResultFilter reduces each list to granted or not.
 */
package com.tbruyelle.rxpermissions;

import rx.Observable;

/**
 * 权限变换器
 */
class PermissionTransformer implements Observable.Transformer<Object, Boolean> {

    /**
     * 持有权限类实例的引用
     */
    final RxPermissions rxPermissions;

    /**
     * 权限字符串数组
     */
    final String[] permissions;

    /**
     * 创建权限变换器实例
     * @param rxPermissions 权限类实例
     * @param permissions 权限字符串数组
     */
    PermissionTransformer(RxPermissions rxPermissions, String[] permissions) {
        this.rxPermissions = rxPermissions;
        this.permissions = permissions;
    }

    @Override
    public Observable<Boolean> call(Observable<Object> o) {
        return rxPermissions.request(o, permissions) // 将被观察对象转化为权限被观察对象
                // 缓存长度为权限字符串数组的长度
                .buffer(permissions.length)
                // 将多个被观察对象转化成一个被观察对象
                .flatMap(new PermissionResultFilter(this));
    }
}
