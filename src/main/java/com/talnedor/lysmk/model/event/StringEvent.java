/*
 * General event with a String payload that forwards every constructor argument to BaseEvent.
 */
package com.talnedor.lysmk.model.event;

import java.util.Map;

public class StringEvent extends BaseEvent<String> {

	public StringEvent(String name, Map<String, Object> params, String data) {
		super(name, params, data);
	}
}
