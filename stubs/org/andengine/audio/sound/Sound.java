package org.andengine.audio.sound;

/**
 * Stand-in for AndEngine's sound effect; no sound is made.
 */
public class Sound {
	public void play() {
	}
}
