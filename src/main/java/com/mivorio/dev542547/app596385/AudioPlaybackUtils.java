package com.mivorio.dev542547.app596385;

/**
 * Playback states that the audio service broadcasts.
 */
public final class AudioPlaybackUtils {

	private AudioPlaybackUtils() {
	}

	public enum PlaybackState {
		Preparing,
		Paused,
		Stopped,
		Playing
	}
}
