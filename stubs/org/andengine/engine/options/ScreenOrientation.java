package org.andengine.engine.options;

/**
 * Stand-in for AndEngine's screen orientations.
 */
public enum ScreenOrientation {
	LANDSCAPE_FIXED, PORTRAIT_FIXED
}
