/*
 * Reduces one batch of per-permission results to a single Boolean. It gives true only when every
 * permission in the batch was granted, false as soon as one was denied, and nothing for an empty
 * batch.
 */
package com.tbruyelle.rxpermissions;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 过滤权限响应
 */
class PermissionResultFilter implements Func1<List<Permission>, Observable<Boolean>> {

    /**
     * 持有权限变换器的引用
     */
    final PermissionTransformer permissionTransformer;

    /**
     * 创建权限过滤器实例
     * @param permissionTransformer 权限变换器
     */
    PermissionResultFilter(PermissionTransformer permissionTransformer) {
        this.permissionTransformer = permissionTransformer;
    }

    @Override
    public Observable<Boolean> call(List<Permission> permissions) {
        if (permissions.isEmpty()) {
            // 空列表不向订阅者发送结果，只传递完成事件
            return Observable.empty();
        }

        // 根据所有申请权限的响应值，给出最终的申请状态
        for (Permission p : permissions) {
            // The first denied permission decides the result; the rest of the list is not checked.
            if (!p.granted) {
                return Observable.just(false);
            }
        }

        // 最终响应值
        return Observable.just(true);
    }
}
