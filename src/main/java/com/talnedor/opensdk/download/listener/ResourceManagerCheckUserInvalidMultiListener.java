package com.talnedor.opensdk.download.listener;

/**
 * 业务列表（网络）更新的进度监听
 */
public abstract class ResourceManagerCheckUserInvalidMultiListener extends ResourceManagerMultiListener {
}
