package com.talnedor.opensdk.event.model;

/**
 * 业务资源工作空间已更新（准备完成或已切换）
 */
public class DynamicResourceWorkspaceChangedEvent {
}
