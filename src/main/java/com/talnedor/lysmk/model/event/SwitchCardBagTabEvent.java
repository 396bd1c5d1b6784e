/*
 * Event with a String payload; both dispatcher paths build it with only its name, so params and
 * data are null.
 */
package com.talnedor.lysmk.model.event;

import java.util.Map;

/**
 * 切换到卡包的银行卡列表tab
 */
public class SwitchCardBagTabEvent extends BaseEvent<String> {

    public SwitchCardBagTabEvent(String name, Map<String, Object> params,
                                 String data) {
        super(name, params, data);
    }
}
