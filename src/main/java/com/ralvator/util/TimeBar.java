package com.ralvator.util;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * The time bar: a sprite that shows the bar as wide as the time left.
 */
public class TimeBar extends Sprite {

	public TimeBar(float pX, float pY, TextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
	}

	public void setBarWidth(float width) {
		setWidth(width);
	}
}
