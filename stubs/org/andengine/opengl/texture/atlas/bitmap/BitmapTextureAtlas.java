package org.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

/**
 * Stand-in for AndEngine's bitmap atlas: a texture that keeps the sources placed on it. Nothing is
 * drawn, so load() uploads nothing.
 */
public class BitmapTextureAtlas {
	private final ArrayList<IBitmapTextureAtlasSource> mSources = new ArrayList<IBitmapTextureAtlasSource>();

	public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight,
			TextureOptions pTextureOptions) {
	}

	public void addTextureAtlasSource(IBitmapTextureAtlasSource pSource) {
		mSources.add(pSource);
	}

	public ArrayList<IBitmapTextureAtlasSource> getTextureAtlasSources() {
		return mSources;
	}

	public void clearTextureAtlasSources() {
		mSources.clear();
	}

	public void load() {
	}
}
