/*
 * Lists the runtime environments: production, UAT and test.
 */
package com.talnedor.opensdk.cons;

/**
 * 开放平台运行环境
 */
public enum OpenEnvironment {
    PROD, UAT, TEST
}
