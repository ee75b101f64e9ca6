package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.IModifier;

/**
 * Stand-in for AndEngine's entity modifier, with its listener called when it starts and when it
 * finishes.
 */
public interface IEntityModifier extends IModifier<IEntity> {
	@Override
	IEntityModifier deepCopy();

	interface IEntityModifierListener {
		void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem);

		void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem);
	}
}
