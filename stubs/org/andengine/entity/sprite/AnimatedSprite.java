/*
 * Tile changes here only store an index that getCurrentTileIndex returns, and nothing is drawn,
 * unlike AndEngine, which also updates the sprite's texture coordinates so that the chosen tile
 * appears on screen.
 */
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Stand-in for AndEngine's animated sprite: shows one tile of a tiled region, and on each update
 * steps through its animation's frames, each shown for its duration, calling the listener at
 * start, at each frame change, at each finished loop and at the end. A loop count of 0 plays once;
 * a looping animation never ends.
 */
public class AnimatedSprite extends Sprite {
	private static final int LOOP_FOREVER = -1;
	private int mCurrentTileIndex;
	private boolean mAnimationRunning;
	private boolean mAnimationStarted;
	private long[] mFrameDurations;
	private int[] mFrames;
	private int mInitialLoopCount;
	private int mRemainingLoopCount;
	private int mFrame;
	private float mFrameMillis;
	private IAnimationListener mListener;

	public AnimatedSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public AnimatedSprite(float pX, float pY, float pWidth, float pHeight,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public int getCurrentTileIndex() {
		return mCurrentTileIndex;
	}

	public void setCurrentTileIndex(int pTileIndex) {
		mCurrentTileIndex = pTileIndex;
	}

	public boolean isAnimationRunning() {
		return mAnimationRunning;
	}

	public void stopAnimation(int pTileIndex) {
		mAnimationRunning = false;
		mCurrentTileIndex = pTileIndex;
	}

	public void animate(long pFrameDuration) {
		animate(pFrameDuration, true, null);
	}

	public void animate(long pFrameDuration, boolean pLoop, IAnimationListener pListener) {
		int tileCount = ((ITiledTextureRegion) getTextureRegion()).getTileCount();
		long[] durations = new long[tileCount];
		int[] frames = new int[tileCount];
		for (int i = 0; i < tileCount; i++) {
			durations[i] = pFrameDuration;
			frames[i] = i;
		}
		animate(durations, frames, pLoop ? LOOP_FOREVER : 0, pListener);
	}

	public void animate(long[] pFrameDurations, int[] pFrames, int pLoopCount,
			IAnimationListener pListener) {
		mFrameDurations = pFrameDurations;
		mFrames = pFrames;
		mInitialLoopCount = pLoopCount;
		mRemainingLoopCount = pLoopCount;
		mListener = pListener;
		mFrame = 0;
		mFrameMillis = 0;
		mCurrentTileIndex = pFrames[0];
		mAnimationStarted = false;
		mAnimationRunning = true;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		if (mAnimationRunning) {
			stepAnimation(pSecondsElapsed * 1000);
		}
		super.onUpdate(pSecondsElapsed);
	}

	private void stepAnimation(float pMillis) {
		IAnimationListener listener = mListener;
		if (!mAnimationStarted) {
			mAnimationStarted = true;
			if (listener != null) {
				listener.onAnimationStarted(this, mInitialLoopCount);
			}
		}
		mFrameMillis += pMillis;
		while (mAnimationRunning && listener == mListener && mFrameMillis >= mFrameDurations[mFrame]) {
			mFrameMillis -= mFrameDurations[mFrame];
			int oldTileIndex = mCurrentTileIndex;
			mFrame++;
			if (mFrame == mFrames.length) {
				if (mRemainingLoopCount == 0) {
					mAnimationRunning = false;
					if (listener != null) {
						listener.onAnimationFinished(this);
					}
					return;
				}
				if (mRemainingLoopCount > 0) {
					mRemainingLoopCount--;
				}
				mFrame = 0;
				if (listener != null) {
					listener.onAnimationLoopFinished(this, mRemainingLoopCount, mInitialLoopCount);
				}
			}
			mCurrentTileIndex = mFrames[mFrame];
			if (listener != null) {
				listener.onAnimationFrameChanged(this, oldTileIndex, mCurrentTileIndex);
			}
		}
	}

	public interface IAnimationListener {
		void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

		void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
				int pNewFrameIndex);

		void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
				int pInitialLoopCount);

		void onAnimationFinished(AnimatedSprite pAnimatedSprite);
	}
}
