/*
 * Event with a String payload; the dispatcher creates it with only its name, leaving params and
 * data null.
 */
package com.talnedor.lysmk.model.event;

import java.util.Map;

public class MemberCardEvent extends BaseEvent<String> {

    public MemberCardEvent(String name, Map<String, Object> params,
                           String data) {
        super(name, params, data);
    }
}
