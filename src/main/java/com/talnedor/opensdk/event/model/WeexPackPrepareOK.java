/*
 * Event carrying the business code of an embedded Weex pack that is ready to render.
 */
package com.talnedor.opensdk.event.model;

/**
 * 首页内嵌的Weex业务包已准备好，可以渲染
 */
public class WeexPackPrepareOK {
    private final String bizCode;

    public WeexPackPrepareOK(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getBizCode() {
        return bizCode;
    }
}
