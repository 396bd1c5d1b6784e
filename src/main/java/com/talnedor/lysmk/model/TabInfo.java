/*
 * Describes one tab: id, title, label resource, enabled and selected flags, and the Fragment class
 * that backs it. The fragment is built by reflection on first request and then cached. Parceling
 * carries only the id, title, label resource and selected flag.
 */
package com.talnedor.lysmk.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.talnedor.lysmk.util.Logger;

public class TabInfo implements Parcelable {
    private int tabId;
    private String title;
    public boolean enabled = true;
    public boolean selected = false;
    private int labelRes;
    public Fragment fragment;
    public Class fragmentClass = null;
    public TabInfo(int tabId, String title, int labelRes, Class fragment) {
        this.title = title;
        this.tabId = tabId;
        this.labelRes = labelRes;
        this.fragmentClass = fragment;
    }

    // creates the fragment lazily on first access
    public Fragment getFragment() {
        if(this.fragment==null) {
            try {
                // Needs a Fragment subclass with a public no-argument constructor. Any failure,
                // including the null fragmentClass of a TabInfo read from a Parcel, is logged and
                // null is returned, and the next call tries again.
                this.fragment = (Fragment) fragmentClass.getConstructor().newInstance();
            } catch (Exception e) {
                Logger.logStackTrace(e);
            }
        }
        return this.fragment;
    }

    public int getLabelRes() {
        return this.labelRes;
    }

    public String getTitle() {
        return title;
    }
    
    public static final Creator<TabInfo> CREATOR = new TabInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags)
    {
        dest.writeInt(tabId);
        dest.writeString(title);
        dest.writeInt(labelRes);
        // The boolean is stored as 1 or 0, and the Parcel constructor reads it back by comparing
        // with 1.
        dest.writeInt(selected?1:0);
    }

    /**
     * enabled is not parceled, so it comes back as its default true; fragment and fragmentClass
     * come back null.
     */
    public TabInfo(Parcel in)
    {
        this.tabId = in.readInt();
        this.title = in.readString();
        this.labelRes = in.readInt();
        this.selected = in.readInt()==1;
    }
}
