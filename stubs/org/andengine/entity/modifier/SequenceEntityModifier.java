package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Stand-in for AndEngine's sequence modifier: runs its modifiers in turn, the time one leaves
 * going to the next, and finishes with the last.
 */
public class SequenceEntityModifier extends EntityModifier {
	private final IEntityModifier[] mModifiers;
	private int mCurrent;

	public SequenceEntityModifier(IEntityModifier... pModifiers) {
		this(null, pModifiers);
	}

	public SequenceEntityModifier(IEntityModifierListener pListener, IEntityModifier... pModifiers) {
		super(pListener);
		// An empty array is accepted and counts as finished at once; AndEngine's sequence modifier
		// throws IllegalArgumentException when given no modifiers.
		mModifiers = pModifiers;
	}

	@Override
	protected float onStep(float pSecondsElapsed, IEntity pItem) {
		float remaining = pSecondsElapsed;
		while (mCurrent < mModifiers.length) {
			remaining -= mModifiers[mCurrent].onUpdate(remaining, pItem);
			if (!mModifiers[mCurrent].isFinished()) {
				break;
			}
			mCurrent++;
		}
		return pSecondsElapsed - remaining;
	}

	@Override
	protected boolean isDone() {
		return mCurrent == mModifiers.length;
	}

	@Override
	protected void onReset() {
		mCurrent = 0;
		for (IEntityModifier modifier : mModifiers) {
			modifier.reset();
		}
	}

	@Override
	public SequenceEntityModifier deepCopy() {
		IEntityModifier[] copies = new IEntityModifier[mModifiers.length];
		for (int i = 0; i < copies.length; i++) {
			copies[i] = mModifiers[i].deepCopy();
		}
		return new SequenceEntityModifier(mListener, copies);
	}
}
