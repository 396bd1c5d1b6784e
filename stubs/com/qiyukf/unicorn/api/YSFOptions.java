/*
 * Stand-in for Qiyu's com.qiyukf.unicorn.api.YSFOptions (customer-service chat, not served): the
 * options handed to Unicorn.init.
 */
package com.qiyukf.unicorn.api;

public class YSFOptions {

    public StatusBarNotificationConfig statusBarNotificationConfig;
    public UICustomization uiCustomization;
}
