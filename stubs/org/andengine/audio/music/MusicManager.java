package org.andengine.audio.music;

/**
 * Stand-in for AndEngine's music manager; no sound is made, so it holds nothing.
 */
public class MusicManager {
}
