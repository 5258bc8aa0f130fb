package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: an interstitial that
 * never has an ad loaded, so isLoaded() is false and show() has nothing to show.
 */
public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
	}

	public void setAdListener(AdListener adListener) {
	}

	/**
	 * This is always false in this stub, whereas in Google Mobile Ads it becomes true once loadAd
	 * has loaded an ad.
	 */
	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
