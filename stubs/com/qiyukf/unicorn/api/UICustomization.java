/*
 * Stand-in for Qiyu's com.qiyukf.unicorn.api.UICustomization (customer-service chat, not served):
 * the look of the chat title bar.
 */
package com.qiyukf.unicorn.api;

public class UICustomization {

    public int titleBarStyle;
    public boolean titleCenter;
}
