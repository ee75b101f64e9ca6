package org.andengine.opengl.texture.region;

/**
 * Stand-in for AndEngine's tiled region: tiles of one size, counted row by row.
 */
public class TiledTextureRegion implements ITiledTextureRegion {
	private final float mTileWidth;
	private final float mTileHeight;
	private final int mTileCount;

	/**
	 * Keeps one tile size; AndEngine keeps one region per tile.
	 */
	public TiledTextureRegion(float pTileWidth, float pTileHeight, int pTileCount) {
		mTileWidth = pTileWidth;
		mTileHeight = pTileHeight;
		mTileCount = pTileCount;
	}

	@Override
	public float getWidth() {
		return mTileWidth;
	}

	@Override
	public float getHeight() {
		return mTileHeight;
	}

	@Override
	public int getTileCount() {
		return mTileCount;
	}

	public TiledTextureRegion deepCopy() {
		return new TiledTextureRegion(mTileWidth, mTileHeight, mTileCount);
	}
}
