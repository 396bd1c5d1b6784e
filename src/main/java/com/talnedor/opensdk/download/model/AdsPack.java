package com.talnedor.opensdk.download.model;

/**
 * 广告资源包，参数中给出打开方式（openType、bizCode、openUrl）
 */
public class AdsPack extends ShowPack {
}
