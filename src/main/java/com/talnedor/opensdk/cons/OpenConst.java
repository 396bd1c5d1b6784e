/*
 * Holds the environment names PROD and UAT as string constants.
 */
package com.talnedor.opensdk.cons;

/**
 * 开放平台常量
 */
public class OpenConst {

    /**
     * 运行环境标识
     */
    public static class Environment {
        public static final String PROD = "PROD";
        public static final String UAT = "UAT";
    }
}
