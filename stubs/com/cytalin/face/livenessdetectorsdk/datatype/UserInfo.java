/*
 * Stand-in for the liveness SDK's user of the face SaaS (not served by any registry).
 */
package com.cytalin.face.livenessdetectorsdk.datatype;

public class UserInfo {
    private final String userId;
    private final AccessInfo accessInfo;

    public UserInfo(String userId, AccessInfo accessInfo) {
        this.userId = userId;
        this.accessInfo = accessInfo;
    }

    public String getUserId() {
        return userId;
    }

    public AccessInfo getAccessInfo() {
        return accessInfo;
    }
}
