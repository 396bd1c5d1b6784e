/*
 * Checked exception that carries only a message about an address that cannot be recognised.
 */
package com.talnedor.opensdk.exception;

/**
 * 页面地址无法识别时抛出
 */
public class NotUmsNativeUrlException extends Exception {
    public NotUmsNativeUrlException(String message) {
        super(message);
    }
}
