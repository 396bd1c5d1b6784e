/*
 * Holds a tip, an Android package name, a scheme and separate Android and iOS download URLs. Each
 * is a private field with a plain getter and setter that neither checks nor changes the value, and
 * all fields start null. @Keep leaves the class and its members intact under code shrinking.
 */
package com.talnedor.lysmk.model;

import android.support.annotation.Keep;

@Keep
public class WhiteScheme {

    private String tip;
    private String packageName;
    private String androidDownloadUrl;
    private String scheme;
    private String iosDownloadUrl;

    public String getAndroidDownloadUrl() {
        return androidDownloadUrl;
    }

    public String getIosDownloadUrl() {
        return iosDownloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getScheme() {
        return scheme;
    }

    public String getTip() {
        return tip;
    }

    public void setAndroidDownloadUrl(String androidDownloadUrl) {
        this.androidDownloadUrl = androidDownloadUrl;
    }

    public void setIosDownloadUrl(String iosDownloadUrl) {
        this.iosDownloadUrl = iosDownloadUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

}
