package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Stand-in base of the entity modifiers: calls the listener when the modifier starts and when it
 * finishes, and is unregistered when finished unless told otherwise.
 */
public abstract class EntityModifier implements IEntityModifier {
	protected final IEntityModifierListener mListener;
	private boolean mStarted;
	private boolean mFinished;
	private boolean mAutoUnregisterWhenFinished = true;

	protected EntityModifier(IEntityModifierListener pListener) {
		mListener = pListener;
	}

	@Override
	public final float onUpdate(float pSecondsElapsed, IEntity pItem) {
		if (mFinished) {
			return 0;
		}
		if (!mStarted) {
			mStarted = true;
			if (mListener != null) {
				mListener.onModifierStarted(this, pItem);
			}
		}
		float used = onStep(pSecondsElapsed, pItem);
		if (isDone()) {
			mFinished = true;
			if (mListener != null) {
				mListener.onModifierFinished(this, pItem);
			}
		}
		return used;
	}

	/**
	 * Advances by up to pSecondsElapsed and returns the seconds used.
	 */
	protected abstract float onStep(float pSecondsElapsed, IEntity pItem);

	protected abstract boolean isDone();

	protected abstract void onReset();

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	@Override
	public void reset() {
		mStarted = false;
		mFinished = false;
		onReset();
	}

	@Override
	public boolean isAutoUnregisterWhenFinished() {
		return mAutoUnregisterWhenFinished;
	}

	@Override
	public void setAutoUnregisterWhenFinished(boolean pAutoUnregisterWhenFinished) {
		mAutoUnregisterWhenFinished = pAutoUnregisterWhenFinished;
	}
}
