/*
 * Request and response holders for custom barcode scanning; the request type has no fields.
 */
package com.talnedor.opensdk.load.process.delegate;

/**
 * 自定义扫码 功能 参数定义
 */
public class OpenScanBarDelegateParamDefined {
    public static class OpenScanBarRequest{

    }

    public static class OpenScanBarResponse{
        public int resultCode;
        public String barCode;
    }
}
