/*
 * Wraps the default EventBus so register and unregister can be called repeatedly: each acts only
 * when the subscriber's current registration state calls for it, while post delivers to whatever
 * subscribers are registered.
 */
package com.talnedor.opensdk.util;

import de.greenrobot.event.EventBus;

/**
 * 开放平台事件总线，订阅方法为 onEvent/onEventMainThread 形式
 */
public class UmsEventBusUtils {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
