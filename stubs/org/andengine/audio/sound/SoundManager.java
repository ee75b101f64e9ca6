package org.andengine.audio.sound;

/**
 * Stand-in for AndEngine's sound manager; no sound is made, so it holds nothing.
 */
public class SoundManager {
}
