package org.andengine.entity.scene.menu;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;

/**
 * Stand-in for AndEngine's menu scene: a scene shown over another as its child scene.
 */
public class MenuScene extends Scene {
	private final Camera mCamera;

	public MenuScene(Camera pCamera) {
		mCamera = pCamera;
	}
}
