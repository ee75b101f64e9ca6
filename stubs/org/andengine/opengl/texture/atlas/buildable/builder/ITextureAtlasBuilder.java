package org.andengine.opengl.texture.atlas.buildable.builder;

/**
 * Stand-in for AndEngine's atlas builder, which places an atlas's sources before it is loaded.
 */
public interface ITextureAtlasBuilder<S, T> {
	class TextureAtlasBuilderException extends Exception {
	}
}
