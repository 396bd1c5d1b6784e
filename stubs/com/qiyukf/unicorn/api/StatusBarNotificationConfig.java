/*
 * Stand-in for Qiyu's com.qiyukf.unicorn.api.StatusBarNotificationConfig (customer-service chat,
 * not served): the app uses the defaults.
 */
package com.qiyukf.unicorn.api;

public class StatusBarNotificationConfig {
}
