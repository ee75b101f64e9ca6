package com.ralvator.util;

import java.util.Random;

import org.andengine.engine.camera.Camera;

/**
 * Camera that shakes: for the given seconds each update moves the view about its centre by up to
 * the intensity on each axis, then puts it back.
 */
public class ShakeCamera extends Camera {
	private final Random rand = new Random();
	private boolean shaking;
	private float duration;
	private float intensity;
	private float shakeTime;
	private float centerX;
	private float centerY;

	public ShakeCamera(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	/**
	 * A shake during another one restarts it and keeps the first centre.
	 */
	public void shake(float duration, float intensity) {
		if (!shaking) {
			centerX = getCenterX();
			centerY = getCenterY();
		}
		shaking = true;
		this.duration = duration;
		this.intensity = intensity;
		shakeTime = 0;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		if (shaking) {
			shakeTime += pSecondsElapsed;
			if (shakeTime < duration) {
				setCenter(centerX + (rand.nextFloat() * 2 - 1) * intensity,
						centerY + (rand.nextFloat() * 2 - 1) * intensity);
			} else {
				shaking = false;
				setCenter(centerX, centerY);
			}
		}
	}
}
