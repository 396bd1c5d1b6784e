/*
 * Event with a String payload that passes name, parameters and payload unchanged to BaseEvent.
 */
package com.talnedor.lysmk.model.event;

import java.util.Map;

public class H5AuthResultEvent extends BaseEvent<String> {
    public H5AuthResultEvent(String name, Map<String, Object> params, String data) {
        super(name, params, data);
    }
}
