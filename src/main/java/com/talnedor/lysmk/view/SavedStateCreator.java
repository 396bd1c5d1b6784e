/*
 * Parcelable creator that rebuilds CustomDatePicker.SavedState through its Parcel constructor and
 * allocates typed arrays of it when the platform unparcels saved view state.
 */
package com.talnedor.lysmk.view;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements
        Parcelable.Creator<CustomDatePicker.SavedState> {
    @Override
    public CustomDatePicker.SavedState createFromParcel(Parcel in) {
        return new CustomDatePicker.SavedState(in);
    }

    @Override
    public CustomDatePicker.SavedState[] newArray(int size) {
        return new CustomDatePicker.SavedState[size];
    }
}
