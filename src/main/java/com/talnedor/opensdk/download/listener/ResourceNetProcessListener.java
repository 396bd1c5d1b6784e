package com.talnedor.opensdk.download.listener;

/**
 * 宿主获取业务列表的结果监听
 */
public interface ResourceNetProcessListener<T> {
}
