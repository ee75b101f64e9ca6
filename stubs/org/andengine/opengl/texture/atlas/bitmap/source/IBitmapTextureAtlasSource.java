package org.andengine.opengl.texture.atlas.bitmap.source;

/**
 * Stand-in for AndEngine's bitmap source: an image placed on an atlas.
 */
public interface IBitmapTextureAtlasSource {
	String getAssetPath();
}
