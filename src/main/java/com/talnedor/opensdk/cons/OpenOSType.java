/*
 * Lists the client system types; Android phone is the only one.
 */
package com.talnedor.opensdk.cons;

/**
 * 客户端系统类型
 */
public enum OpenOSType {
    ANDROID_PHONE
}
