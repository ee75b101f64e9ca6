package org.andengine.opengl.texture.atlas.buildable.builder;

/**
 * Stand-in for AndEngine's packing builder. Nothing is drawn, so where a source lies on the atlas
 * does not matter and the sources stay where they were added.
 */
public class BlackPawnTextureAtlasBuilder<S, T> implements ITextureAtlasBuilder<S, T> {
	public BlackPawnTextureAtlasBuilder(int pBorderSpacing, int pSourceSpacing, int pSourcePadding) {
	}
}
