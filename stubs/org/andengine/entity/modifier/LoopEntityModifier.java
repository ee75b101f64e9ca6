package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Stand-in for AndEngine's loop modifier: restarts its modifier each time it finishes, forever.
 */
public class LoopEntityModifier extends EntityModifier {
	private final IEntityModifier mModifier;

	public LoopEntityModifier(IEntityModifier pModifier) {
		super(null);
		mModifier = pModifier;
	}

	@Override
	protected float onStep(float pSecondsElapsed, IEntity pItem) {
		float remaining = pSecondsElapsed;
		while (remaining > 0) {
			float used = mModifier.onUpdate(remaining, pItem);
			remaining -= used;
			if (!mModifier.isFinished()) {
				break;
			}
			mModifier.reset();
			if (used == 0) {
				break;
			}
		}
		return pSecondsElapsed;
	}

	@Override
	protected boolean isDone() {
		return false;
	}

	@Override
	protected void onReset() {
		mModifier.reset();
	}

	@Override
	public LoopEntityModifier deepCopy() {
		return new LoopEntityModifier(mModifier.deepCopy());
	}
}
