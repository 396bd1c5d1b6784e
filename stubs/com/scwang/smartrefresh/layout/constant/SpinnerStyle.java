/*
 * Stand-in for SmartRefreshLayout's com.scwang.smartrefresh.layout.constant.SpinnerStyle
 * (SmartRefreshLayout is not served by a registry): how the header moves with the pull.
 */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
