/*
 * Event with a String payload that passes its name, parameters and payload unchanged to BaseEvent.
 */
package com.talnedor.lysmk.model.event;

import java.util.Map;

/**
* 证件卡片更新
 */
public class CertCardEvent extends BaseEvent<String> {
    public CertCardEvent(String name, Map<String, Object> params, String data) {
        super(name, params, data);
    }
}
