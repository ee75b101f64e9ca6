package org.andengine.util.modifier;

/**
 * Stand-in for AndEngine's modifier: changes an item over time.
 */
public interface IModifier<T> {
	/**
	 * Returns the seconds of pSecondsElapsed this modifier used before it finished.
	 */
	float onUpdate(float pSecondsElapsed, T pItem);

	boolean isFinished();

	void reset();

	IModifier<T> deepCopy();

	boolean isAutoUnregisterWhenFinished();

	void setAutoUnregisterWhenFinished(boolean pAutoUnregisterWhenFinished);
}
