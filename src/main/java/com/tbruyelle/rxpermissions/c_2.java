package com.tbruyelle.rxpermissions;

import rx.Observable;

/**
 * 权限变换器
 */
class c_2 implements Observable.Transformer<Object, Boolean> {

    /**
     * 持有权限类实例的引用
     */
    final RxPermissions b;

    /**
     * 权限字符串数组
     */
    final String[] a;

    /**
     * 创建权限变换器实例
     * @param rxPermissions 权限类实例
     * @param permissions 权限字符串数组
     */
    c_2(RxPermissions rxPermissions, String[] permissions) {
        this.b = rxPermissions;
        this.a = permissions;
    }

    @Override
    public Observable<Boolean> call(Observable<Object> o) {
        return b.request(o, a) // 将被观察对象转化为权限被观察对象
                // 缓存长度为权限字符串数组的长度
                .buffer(a.length)
                // 将多个被观察对象转化成一个被观察对象
                .flatMap(new b_2(this));
    }
}
