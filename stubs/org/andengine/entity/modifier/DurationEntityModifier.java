package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

/**
 * Stand-in base of the modifiers that run for a duration: each update applies the eased share of
 * the time that has passed, reaching the end values at the duration.
 */
public abstract class DurationEntityModifier extends EntityModifier {
	protected final float mDuration;
	protected final IEaseFunction mEaseFunction;
	private float mSecondsElapsed;

	protected DurationEntityModifier(float pDuration, IEntityModifierListener pListener,
			IEaseFunction pEaseFunction) {
		super(pListener);
		mDuration = pDuration;
		mEaseFunction = pEaseFunction;
	}

	@Override
	protected float onStep(float pSecondsElapsed, IEntity pItem) {
		float used = Math.min(pSecondsElapsed, mDuration - mSecondsElapsed);
		mSecondsElapsed = used == mDuration - mSecondsElapsed ? mDuration : mSecondsElapsed + used;
		float percentage = mDuration == 0 ? 1 : mSecondsElapsed / mDuration;
		onApply(pItem, mEaseFunction == null ? percentage : mEaseFunction.getPercentage(percentage));
		return used;
	}

	protected abstract void onApply(IEntity pItem, float pPercentage);

	@Override
	protected boolean isDone() {
		return mSecondsElapsed >= mDuration;
	}

	@Override
	protected void onReset() {
		mSecondsElapsed = 0;
	}
}
