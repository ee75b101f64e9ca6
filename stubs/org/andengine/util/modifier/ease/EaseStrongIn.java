package org.andengine.util.modifier.ease;

/**
 * Stand-in: a strong ease-in, starting slowly and ending fast (fifth power of time).
 */
public class EaseStrongIn implements IEaseFunction {
	private static final EaseStrongIn INSTANCE = new EaseStrongIn();

	public static EaseStrongIn getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(float pTimePercentage) {
		return (float) Math.pow(pTimePercentage, 5);
	}
}
