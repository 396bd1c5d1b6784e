/*
 * Base for dynamic resources; it holds an identifying code and a display name that subclasses set.
 */
package com.talnedor.opensdk.download.model;

/**
 * 开放平台的动态资源（资源包、业务列表、客户端更新列表）
 */
public abstract class Resource {
    protected String code;
    protected String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
