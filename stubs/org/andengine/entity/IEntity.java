package org.andengine.entity;

/**
 * Stand-in for AndEngine's entity interface: a node of the scene graph.
 */
public interface IEntity {
	void attachChild(IEntity pEntity);
}
