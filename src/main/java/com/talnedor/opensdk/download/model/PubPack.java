package com.talnedor.opensdk.download.model;

/**
 * 公共资源包（配置、分享等）
 */
public abstract class PubPack extends BasePack {
}
