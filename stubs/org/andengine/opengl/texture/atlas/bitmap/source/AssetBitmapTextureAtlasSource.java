package org.andengine.opengl.texture.atlas.bitmap.source;

/**
 * Stand-in for AndEngine's asset bitmap source: an image from the assets.
 */
public class AssetBitmapTextureAtlasSource implements IBitmapTextureAtlasSource {
	private final String mAssetPath;

	public AssetBitmapTextureAtlasSource(String pAssetPath) {
		mAssetPath = pAssetPath;
	}

	@Override
	public String getAssetPath() {
		return mAssetPath;
	}
}
