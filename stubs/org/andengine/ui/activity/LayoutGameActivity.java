package org.andengine.ui.activity;

import org.andengine.opengl.view.RenderSurfaceView;

/**
 * Stand-in for AndEngine's layout game activity: the content view is the layout getLayoutID(),
 * and the engine draws to and takes touches from its RenderSurfaceView getRenderSurfaceViewID().
 */
public abstract class LayoutGameActivity extends BaseGameActivity {
	protected abstract int getLayoutID();

	protected abstract int getRenderSurfaceViewID();

	@Override
	protected void onSetContentView() {
		setContentView(getLayoutID());
		((RenderSurfaceView) findViewById(getRenderSurfaceViewID())).setEngine(mEngine);
	}
}
