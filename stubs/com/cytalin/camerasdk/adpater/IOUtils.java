/*
 * Stand-in for the liveness camera SDK's IO helper (not served by any registry): the line
 * separator it offers.
 */
package com.cytalin.camerasdk.adpater;

public class IOUtils {
    public static final String LINE_SEPARATOR = System.getProperty("line.separator", "\n");
}
