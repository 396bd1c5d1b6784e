/*
 * getType reads T from the direct superclass's type argument, so callers must subclass with a
 * concrete type, typically as an anonymous class.
 */
package com.taltalio.medicare.net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 请求回调，T为应答中param的类型（由子类的泛型参数得到），回调在主线程执行
 */
public abstract class GenericsCallback<T> {

    public abstract void onError(String errorMessage);

    public abstract void onResponse(String code, String msg, T response);

    /**
     * Returns T when the runtime class directly extends GenericsCallback<T>; a raw subclass falls
     * back to String, which makes NetRequest hand param over as text.
     */
    Type getType() {
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        return String.class;
    }
}
