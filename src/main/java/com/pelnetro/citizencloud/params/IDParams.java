/*
 * Request body carrying a single id string on top of the common BaseParams fields.
 */
package com.pelnetro.citizencloud.params;

/**
 * 按编号查询
 */
public class IDParams extends BaseParams {
    private static final long serialVersionUID = 1L;

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
