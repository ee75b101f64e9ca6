package org.andengine.entity.scene;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;

/**
 * Stand-in for AndEngine's scene. A child scene is updated with it and gets each touch first; a
 * touch it does not take goes to this scene's touch areas, last registered first, and then to the
 * scene touch listener. With binding on ACTION_DOWN, later touches go to the area that took the
 * down.
 */
public class Scene extends Entity {
	private Scene mChildScene;
	private final ArrayList<Entity> mTouchAreas = new ArrayList<Entity>();
	private IOnSceneTouchListener mOnSceneTouchListener;
	private boolean mTouchAreaBindingOnActionDownEnabled;
	private Entity mBoundTouchArea;
	private boolean mBackgroundEnabled = true;

	public void setBackgroundEnabled(boolean pEnabled) {
		mBackgroundEnabled = pEnabled;
	}

	public void setChildScene(Scene pChildScene) {
		mChildScene = pChildScene;
	}

	public Scene getChildScene() {
		return mChildScene;
	}

	public boolean hasChildScene() {
		return mChildScene != null;
	}

	public void clearChildScene() {
		mChildScene = null;
	}

	public void registerTouchArea(Entity pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	public void setOnSceneTouchListener(IOnSceneTouchListener pListener) {
		mOnSceneTouchListener = pListener;
	}

	public void setTouchAreaBindingOnActionDownEnabled(boolean pEnabled) {
		mTouchAreaBindingOnActionDownEnabled = pEnabled;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		if (mChildScene != null) {
			mChildScene.onUpdate(pSecondsElapsed);
		}
	}

	public boolean onSceneTouchEvent(TouchEvent pEvent) {
		if (mChildScene != null && mChildScene.onSceneTouchEvent(pEvent)) {
			return true;
		}
		float x = pEvent.getX();
		float y = pEvent.getY();
		if (mBoundTouchArea != null && pEvent.getAction() != TouchEvent.ACTION_DOWN) {
			Entity area = mBoundTouchArea;
			if (pEvent.getAction() != TouchEvent.ACTION_MOVE) {
				mBoundTouchArea = null;
			}
			if (area.onAreaTouched(pEvent, x - area.getSceneX(), y - area.getSceneY())) {
				return true;
			}
		} else {
			for (int i = mTouchAreas.size() - 1; i >= 0; i--) {
				Entity area = mTouchAreas.get(i);
				if (area.contains(x, y) && area.onAreaTouched(pEvent, x - area.getSceneX(), y - area.getSceneY())) {
					if (mTouchAreaBindingOnActionDownEnabled && pEvent.getAction() == TouchEvent.ACTION_DOWN) {
						mBoundTouchArea = area;
					}
					return true;
				}
			}
		}
		return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pEvent);
	}
}
