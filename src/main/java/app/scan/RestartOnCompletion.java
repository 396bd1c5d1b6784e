package app.scan;

import android.media.MediaPlayer;

/**
 * Rewinds the player to the start when playback completes.
 */
class RestartOnCompletion implements MediaPlayer.OnCompletionListener {

	final ScanDialog owner;

	RestartOnCompletion(ScanDialog captureView) {
		this.owner = captureView;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.seekTo(0);
	}
}
