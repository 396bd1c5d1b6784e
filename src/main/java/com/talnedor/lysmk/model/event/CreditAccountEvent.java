/*
 * Event with a String payload that forwards name, parameters and payload to BaseEvent; both
 * dispatcher paths fill its parameters from the caller.
 */
package com.talnedor.lysmk.model.event;

import java.util.Map;

/**
 * 账度详情
 */
public class CreditAccountEvent extends BaseEvent<String> {


    public CreditAccountEvent(String name, Map<String, Object> params,
                              String data) {
        super(name, params, data);
    }
}
