package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad sizes.
 */
public class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);
	private final int mWidth;
	private final int mHeight;

	public AdSize(int pWidth, int pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}
}
