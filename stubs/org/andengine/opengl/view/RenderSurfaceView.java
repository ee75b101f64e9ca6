package org.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.input.touch.TouchEvent;

/**
 * Stand-in for AndEngine's render surface: a plain View that draws nothing. Its touches are turned
 * into TouchEvents in camera coordinates (the camera stretched over the view) and handed to the
 * engine's scene.
 */
public class RenderSurfaceView extends View {
	private Engine mEngine;

	public RenderSurfaceView(Context pContext) {
		super(pContext);
	}

	public RenderSurfaceView(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	public void setEngine(Engine pEngine) {
		mEngine = pEngine;
	}

	@Override
	public boolean onTouchEvent(MotionEvent pEvent) {
		if (mEngine == null || mEngine.getScene() == null) {
			return false;
		}
		Camera camera = mEngine.getCamera();
		mEngine.getScene().onSceneTouchEvent(new TouchEvent(pEvent.getActionMasked(),
				camera.getXMin() + pEvent.getX() * camera.getWidth() / getWidth(),
				camera.getYMin() + pEvent.getY() * camera.getHeight() / getHeight()));
		return true;
	}
}
