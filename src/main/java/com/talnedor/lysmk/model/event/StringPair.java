/*
 * Mutable holder for two strings kept in public fields set by the constructor.
 */
package com.talnedor.lysmk.model.event;

public class StringPair {
    public String first,second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
