package org.andengine.entity.primitive;

import org.andengine.entity.Entity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Stand-in for AndEngine's line: from (x, y) to (x2, y2), drawn in its colour and line width.
 */
public class Line extends Entity {
	private float mX2;
	private float mY2;
	private float mLineWidth = 1;

	public Line(float pX1, float pY1, float pX2, float pY2,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		setPosition(pX1, pY1, pX2, pY2);
	}

	public void setPosition(float pX1, float pY1, float pX2, float pY2) {
		setPosition(pX1, pY1);
		mX2 = pX2;
		mY2 = pY2;
	}

	public void setLineWidth(float pLineWidth) {
		mLineWidth = pLineWidth;
	}
}
