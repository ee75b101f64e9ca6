package org.andengine.engine.handler;

/**
 * Stand-in for AndEngine's update handler: called with the seconds elapsed on each update of the
 * entity it is registered with.
 */
public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
