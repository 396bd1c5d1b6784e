/*
 * Marker event with no fields; constructing it carries no data.
 */
package com.talnedor.lysmk.model.event;

public class ExitEvent {

	public ExitEvent() {
		super();
	}
}
