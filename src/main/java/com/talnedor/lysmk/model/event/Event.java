/*
 * Empty marker interface that BaseEvent implements and that both dispatcher factory methods
 * return.
 */
package com.talnedor.lysmk.model.event;

public interface Event {

}
