/*
 * Public-field holder for a title, user level, auth, face and enable flags and a URL, kept intact
 * under shrinking by @Keep.
 */
package com.talnedor.lysmk.model;

import android.support.annotation.Keep;

@Keep
public class RCBAccount {

    public String title;
    public String userLevel;
    public boolean isNeedAuth;
    public boolean faceCollected;
    public boolean enable;
    public String url;

}
