/*
 * Stand-in for the liveness SDK's access credentials of the face SaaS (not served by any registry).
 */
package com.cytalin.face.livenessdetectorsdk.datatype;

public class AccessInfo {
    private final String accessId;

    public AccessInfo(String accessId) {
        this.accessId = accessId;
    }

    public String getAccessId() {
        return accessId;
    }
}
