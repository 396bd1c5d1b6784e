// Stand-in for the ICBC pay SDK (com.icbc.paysdk.model.ReqErr), which no registry serves.
package com.icbc.paysdk.model;

public class ReqErr {
    private final String errorType;

    public ReqErr(String errorType) {
        this.errorType = errorType;
    }

    public String getErrorType() {
        return errorType;
    }
}
