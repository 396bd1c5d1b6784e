/*
 * Parcelable creator for TabInfo. Fields are read by the TabInfo parcel constructor, and newArray
 * returns an array of nulls.
 */
package com.talnedor.lysmk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a TabInfo from a parcel.
 */
final class TabInfoCreator implements Parcelable.Creator<TabInfo> {
    @Override
    public TabInfo createFromParcel(Parcel in) {
        return new TabInfo(in);
    }

    @Override
    public TabInfo[] newArray(int size) {
        return new TabInfo[size];
    }
}
