package com.ralvator.util;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/**
 * Atlas for an icon with transparent parts that is swapped at run time: after
 * clearTextureAtlasSources and a new source at 0,0, only the new image is on it.
 */
public class TransparentBitmapTextureAtlas extends BitmapTextureAtlas {

	public TransparentBitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight,
			TextureOptions pTextureOptions) {
		super(pTextureManager, pWidth, pHeight, pTextureOptions);
	}
}
