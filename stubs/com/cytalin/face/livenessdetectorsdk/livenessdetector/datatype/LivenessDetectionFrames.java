/*
 * Stand-in for the liveness SDK's detection result (not served by any registry): the frame the
 * detection ended on and the verification package made of it.
 */
package com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype;

public class LivenessDetectionFrames {
    public byte[] frame;
    public byte[] verificationPackageFull;

    public LivenessDetectionFrames(byte[] frame, byte[] verificationPackageFull) {
        this.frame = frame;
        this.verificationPackageFull = verificationPackageFull;
    }
}
