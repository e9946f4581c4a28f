// Stand-in for the ad service (not rebuilt here): a full-screen ad that shows nothing and logs
// each call the service would act on, under the tag "Ads".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
	private String adUnitId;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		Log.i("Ads", "interstitial loadAd " + adUnitId);
	}

	public void show() {
		Log.i("Ads", "interstitial show " + adUnitId);
	}
}
