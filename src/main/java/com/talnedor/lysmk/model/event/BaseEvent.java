/*
 * Abstract base for named events: it holds a name, an optional parameter map and a typed payload,
 * and exposes them through getters. The dispatcher builds events of its subclasses from a name
 * string.
 */
package com.talnedor.lysmk.model.event;

import java.util.Map;

public abstract class BaseEvent<T> implements Event {

    private String name;

    private Map<String, Object> params;

    private T data;

    public BaseEvent(String name, Map<String, Object> params, T data) {
        this.name = name;
        this.params = params;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public T getData() {
        return data;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * This form never sets params, so getParams returns null for events built through it.
     */
    public BaseEvent(String n, T data) {
        this.name = n;
        this.data = data;
    }

}
