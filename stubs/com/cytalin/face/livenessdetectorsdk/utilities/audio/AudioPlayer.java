/*
 * Stand-in for the liveness SDK's voice prompts (sound output; not served by any registry). A plain
 * stand-in: the SDK's sounds are not bundled, so nothing plays and it is never playing.
 */
package com.cytalin.face.livenessdetectorsdk.utilities.audio;

import android.content.Context;

public class AudioPlayer {
    public void playAudio(Context context, String soundName) {
    }

    public boolean isPlaying() {
        return false;
    }
}
