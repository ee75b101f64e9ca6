package org.andengine.util.modifier.ease;

/**
 * Stand-in for AndEngine's ease function: maps the share of a modifier's time that has passed
 * (0 to 1) to the share of its change applied.
 */
public interface IEaseFunction {
	float getPercentage(float pTimePercentage);
}
