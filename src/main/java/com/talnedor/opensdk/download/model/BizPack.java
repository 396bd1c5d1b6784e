package com.talnedor.opensdk.download.model;

/**
 * 业务资源包：Weex脚本包、远程Weex页面或H5页面
 */
public class BizPack extends BasePack {
}
