/*
 * Holds a boolean flag and an integer code that are set once and read through getters.
 */
package com.talnedor.lysmk.model.event;

public class FlagResult {

    private boolean flag;

    /**
     * The only constructor overwrites the -1 initializer, so code always equals the value passed
     * in.
     */
    private int code = -1;

    public FlagResult(boolean flag, int code) {
        this.flag = flag;
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    public boolean getFlag() {
        return flag;
    }
}
