package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for Google Mobile Ads' banner: a plain View that fetches and shows nothing; loadAd
 * makes its ad ready.
 */
public class AdView extends View {
	private String mAdUnitId;
	private AdSize mAdSize;
	private boolean mLoaded;
	private boolean mPaused;

	public AdView(Context pContext) {
		super(pContext);
	}

	public void setAdUnitId(String pAdUnitId) {
		mAdUnitId = pAdUnitId;
	}

	public void setAdSize(AdSize pAdSize) {
		mAdSize = pAdSize;
	}

	public void loadAd(AdRequest pAdRequest) {
		mLoaded = true;
	}

	public void pause() {
		mPaused = true;
	}

	public void resume() {
		mPaused = false;
	}

	public void destroy() {
		mLoaded = false;
	}
}
