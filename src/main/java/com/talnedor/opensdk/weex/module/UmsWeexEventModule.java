/*
 * Forwards custom events fired from scripts: fireEvent builds an event from type and data with
 * EventDispatcher.createEvent and posts it through UmsEventBusUtils.
 */
package com.talnedor.opensdk.weex.module;

import com.talnedor.lysmk.model.event.EventDispatcher;
import com.talnedor.opensdk.util.UmsEventBusUtils;
import com.talnedor.opensdk.util.UmsLog;
import com.taobao.weex.annotation.JSMethod;

import java.util.Map;

/**
 * 将 js 层触发的自定义事件通过事件总线转发出去。
 */
public class UmsWeexEventModule extends UmsBasicModule {

    @JSMethod
    public void fireEvent(String type, Map<String, Object> data) {
        UmsLog.i("*********** EventModule fireEvent");
        // There is no callback, so scripts get no confirmation that the event was posted.
        UmsEventBusUtils.post(EventDispatcher.getInstance().createEvent(type, data));
    }
}
