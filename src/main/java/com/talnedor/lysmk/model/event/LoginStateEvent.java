/*
 * Marker event with no fields; an instance carries only its type.
 */
package com.talnedor.lysmk.model.event;

public class LoginStateEvent {

    public LoginStateEvent() { }
}
