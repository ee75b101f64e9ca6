package org.andengine.entity.modifier;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;

/**
 * Stand-in for AndEngine's scale modifier: scales from one value to another over its duration.
 */
public class ScaleModifier extends DurationEntityModifier {
	private final float mFromScale;
	private final float mToScale;

	public ScaleModifier(float pDuration, float pFromScale, float pToScale) {
		super(pDuration, null, null);
		mFromScale = pFromScale;
		mToScale = pToScale;
	}

	@Override
	protected void onApply(IEntity pItem, float pPercentage) {
		((Entity) pItem).setScale(mFromScale + (mToScale - mFromScale) * pPercentage);
	}

	@Override
	public ScaleModifier deepCopy() {
		return new ScaleModifier(mDuration, mFromScale, mToScale);
	}
}
