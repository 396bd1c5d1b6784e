/*
 * Event that carries one token string in a public field.
 */
package com.talnedor.lysmk.model.event;

public class TokenEvent {

    public TokenEvent(String token) {
        this.token = token;
    }

    public String token;
}
