/*
 * Parcelable creator for the pay-result bean nested in PushData. Each field is read by that bean's
 * parcel constructor, and newArray only sizes an empty array.
 */
package com.talnedor.lysmk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a QrCodePayResultBean from a parcel.
 */
final class QrCodePayResultBeanCreator implements Parcelable.Creator<PushData.QrCodePayResultBean> {
    @Override
    public PushData.QrCodePayResultBean createFromParcel(Parcel in) {
        return new PushData.QrCodePayResultBean(in);
    }

    @Override
    public PushData.QrCodePayResultBean[] newArray(int size) {
        return new PushData.QrCodePayResultBean[size];
    }
}
