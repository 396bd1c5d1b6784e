/*
 * Adds the server-side fields of a downloadable resource, its URL, version and type, on top of
 * Resource. Subclasses such as BasePack and BizListPack set them.
 */
package com.talnedor.opensdk.download.model;

/**
 * 可从服务器获取的资源
 */
public abstract class AbsPack extends Resource {
    protected String resUrl;
    protected String version;
    protected String type;

    /**
     * 资源地址
     */
    public String getResUrl() {
        return resUrl;
    }

    public String getVersion() {
        return version;
    }

    /**
     * 资源类型，业务包为 weex、weexremote、h5
     */
    public String getType() {
        return type;
    }
}
