/*
 * Stand-in for the liveness SDK's detector settings (not served by any registry).
 */
package com.cytalin.face.livenessdetectorsdk.livenessdetector;

public class LivenessDetectorConfig {
    /** Number of actions the user has to pass. */
    public int totalActions = 3;
}
