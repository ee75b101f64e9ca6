package org.andengine.opengl.texture.region;

/**
 * Stand-in for AndEngine's texture region: its place and size on the atlas.
 */
public class TextureRegion implements ITextureRegion {
	private final float mTextureX;
	private final float mTextureY;
	private final float mWidth;
	private final float mHeight;

	/**
	 * No texture is kept; AndEngine's region is built on its texture.
	 */
	public TextureRegion(float pTextureX, float pTextureY, float pWidth, float pHeight) {
		mTextureX = pTextureX;
		mTextureY = pTextureY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	@Override
	public float getWidth() {
		return mWidth;
	}

	@Override
	public float getHeight() {
		return mHeight;
	}

	public TextureRegion deepCopy() {
		return new TextureRegion(mTextureX, mTextureY, mWidth, mHeight);
	}
}
