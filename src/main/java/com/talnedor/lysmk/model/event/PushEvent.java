/*
 * Event that wraps one PushData object in a public field.
 */
package com.talnedor.lysmk.model.event;

import com.talnedor.lysmk.model.PushData;

public class PushEvent {

    public PushData pushData;

    public PushEvent(PushData pushData) {
        this.pushData = pushData;
    }
}
