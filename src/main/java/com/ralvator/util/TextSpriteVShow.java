package com.ralvator.util;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * Shows a whole number with one sprite per digit, most significant first, with leading zeros.
 * Tile n of the font is digit n. The digits share the given width and height: stacked top to
 * bottom when vertical, side by side otherwise. A number with more digits than sprites shows its
 * last digits.
 */
public class TextSpriteVShow {
	private final AnimatedSprite[] digits;
	private final Scene scene;
	private final boolean vertical;
	private int number;

	public TextSpriteVShow(int digitCount, float width, float height, boolean vertical,
			TiledTextureRegion font, Scene scene, BaseGameActivity activity) {
		this.scene = scene;
		this.vertical = vertical;
		digits = new AnimatedSprite[digitCount];
		float digitWidth = vertical ? width : width / digitCount;
		float digitHeight = vertical ? height / digitCount : height;
		for (int i = 0; i < digitCount; i++) {
			digits[i] = new AnimatedSprite(0, 0, digitWidth, digitHeight, font.deepCopy(),
					activity.getVertexBufferObjectManager());
		}
		setNumber(0);
	}

	public void attach() {
		for (AnimatedSprite digit : digits) {
			scene.attachChild(digit);
		}
	}

	/**
	 * Attaches the digits to the scene's child at index layer.
	 */
	public void attach(int layer) {
		for (AnimatedSprite digit : digits) {
			scene.getChildByIndex(layer).attachChild(digit);
		}
	}

	public void setPosition(float x, float y) {
		for (int i = 0; i < digits.length; i++) {
			digits[i].setPosition(vertical ? x : x + i * digits[i].getWidth(),
					vertical ? y + i * digits[i].getHeight() : y);
		}
	}

	public void setNumber(int number) {
		this.number = number;
		int rest = number;
		for (int i = digits.length - 1; i >= 0; i--) {
			digits[i].setCurrentTileIndex(rest % 10);
			rest /= 10;
		}
	}

	public int getNumber() {
		return number;
	}
}
