/*
 * Defines the two-step contract each row binder keeps: createView runs once per holder to inflate
 * and find child views, then bindData fills them for each item.
 */
package com.talnedor.lysmk.function.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Item绑定器
 */
public abstract class ItemBinder<T> {
    public abstract View createView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container);
    public abstract void bindData(@NonNull T object);

}
