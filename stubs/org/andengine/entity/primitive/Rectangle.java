package org.andengine.entity.primitive;

import org.andengine.entity.Entity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Stand-in for AndEngine's rectangle: an entity of a given size filled with its colour.
 */
public class Rectangle extends Entity {
	public Rectangle(float pX, float pY, float pWidth, float pHeight,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		mWidth = pWidth;
		mHeight = pHeight;
	}
}
