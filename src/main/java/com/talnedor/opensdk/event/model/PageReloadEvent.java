/*
 * Event carrying the name of a page lifecycle change, posted on resume or pause.
 */
package com.talnedor.opensdk.event.model;

/**
 * 页面生命周期事件（恢复、暂停）
 */
public class PageReloadEvent {
    private final String eventName;

    public PageReloadEvent(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}
