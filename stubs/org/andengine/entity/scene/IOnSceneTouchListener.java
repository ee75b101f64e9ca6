package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

/**
 * Stand-in for AndEngine's scene touch listener: gets the touches no touch area took.
 */
public interface IOnSceneTouchListener {
	boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
}
