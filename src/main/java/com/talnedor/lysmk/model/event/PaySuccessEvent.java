package com.talnedor.lysmk.model.event;

public class PaySuccessEvent {

    /**
     * Marker event posted when an order has been paid; receivers react to its type only.
     */
    public PaySuccessEvent() { }
}
