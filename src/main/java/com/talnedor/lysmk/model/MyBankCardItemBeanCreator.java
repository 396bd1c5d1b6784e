/*
 * Parcelable creator for MyBankCardItemBean. Reading the parcel is left to that bean's parcel
 * constructor, and newArray returns an array whose slots are all null.
 */
package com.talnedor.lysmk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a MyBankCardItemBean from a parcel.
 */
final class MyBankCardItemBeanCreator implements Parcelable.Creator<MyBankCardItemBean> {
    @Override
    public MyBankCardItemBean createFromParcel(Parcel in) {
        return new MyBankCardItemBean(in);
    }

    @Override
    public MyBankCardItemBean[] newArray(int size) {
        return new MyBankCardItemBean[size];
    }
}
