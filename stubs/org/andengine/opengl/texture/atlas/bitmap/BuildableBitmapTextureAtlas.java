package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;

/**
 * Stand-in for AndEngine's buildable atlas: its sources are placed by a builder before load().
 */
public class BuildableBitmapTextureAtlas extends BitmapTextureAtlas {
	public BuildableBitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight,
			TextureOptions pTextureOptions) {
		super(pTextureManager, pWidth, pHeight, pTextureOptions);
	}

	/**
	 * Does nothing; in AndEngine the builder packs the sources here.
	 */
	public void build(ITextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas> pBuilder)
			throws ITextureAtlasBuilder.TextureAtlasBuilderException {
	}
}
