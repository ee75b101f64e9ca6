package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' interstitial: no network; loadAd makes an ad ready, isLoaded
 * says so, and show uses it up.
 */
public class InterstitialAd {
	private String mAdUnitId;
	private boolean mLoaded;

	public InterstitialAd(Context pContext) {
	}

	public void setAdUnitId(String pAdUnitId) {
		mAdUnitId = pAdUnitId;
	}

	public void loadAd(AdRequest pAdRequest) {
		mLoaded = true;
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void show() {
		mLoaded = false;
	}
}
