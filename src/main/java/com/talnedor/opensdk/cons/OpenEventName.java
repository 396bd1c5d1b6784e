/*
 * Names the two page lifecycle events: resume and pause.
 */
package com.talnedor.opensdk.cons;

/**
 * 页面事件名称
 */
public enum OpenEventName {
    RESUME, PAUSE
}
