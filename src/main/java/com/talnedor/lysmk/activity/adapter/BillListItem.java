/*
 * Generic row wrapper pairing an integer type tag with its data payload.
 */
package com.talnedor.lysmk.activity.adapter;

public class BillListItem<T> {
    public final int type;

    private T data;

    public BillListItem(int type,T data) {
        this.type = type;
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
