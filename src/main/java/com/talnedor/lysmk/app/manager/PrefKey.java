/*
 * Names preference keys, each pairing the stored key string with the type of value it holds.
 */
package com.talnedor.lysmk.app.manager;

public enum PrefKey {
    SCREEN_HEIGHT("screen_height", ValueType.INT),
    SCREEN_WIDTH_FULL("screen_width_full", ValueType.INT),
    SCREEN_WIDTH("screen_width", ValueType.INT),
    SN("sn", ValueType.STRING),
    STATUS_BAR_HEIGHT("status_bar_height", ValueType.INT);


    /**
     * name and type can be changed through setters; because each enum constant is a single shared
     * object, any change is seen by every user of that constant.
     */
    private String name;
    private ValueType type;

    public String getName() {
        return name;
    }

    PrefKey(String name, ValueType type) {
        this.name = name;
        this.type = type;
    }

    public ValueType getType() {
        return type;
    }

    public enum ValueType {
        INT,
        STRING,
        BOOLEAN
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(ValueType type) {
        this.type = type;
    }
}
