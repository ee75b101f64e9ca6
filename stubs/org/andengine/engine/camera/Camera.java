package org.andengine.engine.camera;

/**
 * Stand-in for AndEngine's camera: the part of the scene shown on the surface, given by its
 * top-left corner and size.
 */
public class Camera {
	private float mXMin;
	private float mYMin;
	private final float mWidth;
	private final float mHeight;
	private float mZNear;
	private float mZFar;

	public Camera(float pX, float pY, float pWidth, float pHeight) {
		mXMin = pX;
		mYMin = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getXMin() {
		return mXMin;
	}

	public float getYMin() {
		return mYMin;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public float getCenterX() {
		return mXMin + mWidth / 2;
	}

	public float getCenterY() {
		return mYMin + mHeight / 2;
	}

	public void setCenter(float pCenterX, float pCenterY) {
		mXMin = pCenterX - mWidth / 2;
		mYMin = pCenterY - mHeight / 2;
	}

	public void setZClippingPlanes(float pNear, float pFar) {
		mZNear = pNear;
		mZFar = pFar;
	}

	public void onUpdate(float pSecondsElapsed) {
	}
}
