package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Stand-in for AndEngine's region factory: adds an asset image to an atlas and gives its region,
 * with the size read from the image.
 */
public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	/**
	 * Any string is taken and prefixed to asset paths; AndEngine throws unless the base path is
	 * empty or ends in a slash.
	 */
	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion createFromAsset(BitmapTextureAtlas pAtlas, Context pContext,
			String pAssetPath) {
		return createFromAsset(pAtlas, pContext, pAssetPath, 0, 0);
	}

	public static TextureRegion createFromAsset(BitmapTextureAtlas pAtlas, Context pContext,
			String pAssetPath, int pTextureX, int pTextureY) {
		BitmapFactory.Options size = addSource(pAtlas, pContext, pAssetPath);
		return new TextureRegion(pTextureX, pTextureY, size.outWidth, size.outHeight);
	}

	public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas pAtlas,
			Context pContext, String pAssetPath, int pTileColumns, int pTileRows) {
		BitmapFactory.Options size = addSource(pAtlas, pContext, pAssetPath);
		return new TiledTextureRegion(size.outWidth / pTileColumns, size.outHeight / pTileRows,
				pTileColumns * pTileRows);
	}

	private static BitmapFactory.Options addSource(BitmapTextureAtlas pAtlas, Context pContext,
			String pAssetPath) {
		String path = sAssetBasePath + pAssetPath;
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		try {
			InputStream in = pContext.getAssets().open(path);
			BitmapFactory.decodeStream(in, null, size);
			in.close();
		} catch (IOException e) {
			throw new IllegalArgumentException("Missing asset: " + path, e);
		}
		pAtlas.addTextureAtlasSource(new AssetBitmapTextureAtlasSource(path));
		return size;
	}
}
