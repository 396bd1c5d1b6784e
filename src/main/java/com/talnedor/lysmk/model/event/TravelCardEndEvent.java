/*
 * Event with a String payload. Its no-argument form leaves name, params and data all null, and the
 * three-argument form passes them on to BaseEvent.
 */
package com.talnedor.lysmk.model.event;

import java.util.Map;

/**
 * 旅游卡业务流程结束
 */
public class TravelCardEndEvent extends BaseEvent<String> {

	public TravelCardEndEvent() { super(null, null); }

	public TravelCardEndEvent(String name, Map<String, Object> params, String data) {
		super(name, params, data);
	}
}
