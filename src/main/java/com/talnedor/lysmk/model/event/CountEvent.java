/*
 * Event that carries one integer count in a public field set at construction.
 */
package com.talnedor.lysmk.model.event;

public class CountEvent {

    public CountEvent(int count) {
        this.count = count;
    }

    public int count;
}
