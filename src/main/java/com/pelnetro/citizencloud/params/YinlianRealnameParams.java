/*
 * Adds one int, cvType, to BaseParams; it reads 0 until setCvType is called.
 */
package com.pelnetro.citizencloud.params;

/**
 * <p>
 * 银联实名认证
 * </p>
 */
public class YinlianRealnameParams extends BaseParams {

    private int cvType;

    public int getCvType() {
        return cvType;
    }

    public void setCvType(int cvType) {
        this.cvType = cvType;
    }
}
