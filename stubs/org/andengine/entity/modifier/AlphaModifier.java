package org.andengine.entity.modifier;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;

/**
 * Stand-in for AndEngine's alpha modifier: fades from one alpha to another over its duration.
 */
public class AlphaModifier extends DurationEntityModifier {
	private final float mFromAlpha;
	private final float mToAlpha;

	public AlphaModifier(float pDuration, float pFromAlpha, float pToAlpha) {
		super(pDuration, null, null);
		mFromAlpha = pFromAlpha;
		mToAlpha = pToAlpha;
	}

	@Override
	protected void onApply(IEntity pItem, float pPercentage) {
		((Entity) pItem).setAlpha(mFromAlpha + (mToAlpha - mFromAlpha) * pPercentage);
	}

	@Override
	public AlphaModifier deepCopy() {
		return new AlphaModifier(mDuration, mFromAlpha, mToAlpha);
	}
}
