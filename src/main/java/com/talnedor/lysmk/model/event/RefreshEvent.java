/*
 * Marker event with no fields; it carries nothing but its type.
 */
package com.talnedor.lysmk.model.event;

public class RefreshEvent {

	public RefreshEvent() {

	}
}
