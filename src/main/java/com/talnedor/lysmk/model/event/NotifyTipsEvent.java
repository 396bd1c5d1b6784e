/*
 * Event with an Object payload. It is built either from a name, params and a String payload, or
 * from a name and any object, in which case params is left null.
 */
package com.talnedor.lysmk.model.event;

import java.util.Map;

public class NotifyTipsEvent extends BaseEvent<Object> implements Event {

    public NotifyTipsEvent(String name, Map<String, Object> params,
                           String data) {
        super(name, params, data);
    }

    public NotifyTipsEvent(String name, Object data) {
        super(name,data);
    }
}
