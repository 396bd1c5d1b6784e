package com.tbruyelle.rxpermissions;

import rx.Observable;
import rx.functions.Func1;

/**
 * 申请权限
 */
class d_2 implements Func1<Object, Observable<Permission>> {

    /**
     * 持有权限类实例的引用
     */
    final RxPermissions b;

    /**
     * 权限字符串数组
     */
    final String[] a;

    /**
     * 创建申请权限功能实例
     * @param rxPermissions RxPermissions实例
     * @param permissions 权限字符串数组
     */
    d_2(RxPermissions rxPermissions, String[] permissions) {
        this.b = rxPermissions;
        this.a = permissions;
    }

    @Override
    public Observable<Permission> call(Object o) {
        return b.e(a);
    }
}
