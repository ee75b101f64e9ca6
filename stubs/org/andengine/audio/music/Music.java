package org.andengine.audio.music;

/**
 * Stand-in for AndEngine's music: keeps whether it is playing and looping; no sound is made.
 */
public class Music {
	private boolean mPlaying;
	private boolean mLooping;

	public void play() {
		mPlaying = true;
	}

	public void pause() {
		mPlaying = false;
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	public void setLooping(boolean pLooping) {
		mLooping = pLooping;
	}
}
