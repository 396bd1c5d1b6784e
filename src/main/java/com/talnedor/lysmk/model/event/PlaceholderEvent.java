/*
 * Class with no fields; its instances carry no data.
 */
package com.talnedor.lysmk.model.event;

/**
 * 空事件
 */
public class PlaceholderEvent {


    public PlaceholderEvent() {
    }
}
