// Stand-in for the ad service (not rebuilt here): a banner that shows the word "Ad" and logs
// each call the service would act on, under the tag "Ads".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	private String adUnitId;

	public AdView(Context context) {
		super(context);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		Log.i("Ads", "banner loadAd " + adUnitId);
	}

	public void resume() {
		Log.i("Ads", "banner resume " + adUnitId);
	}

	public void pause() {
		Log.i("Ads", "banner pause " + adUnitId);
	}

	public void destroy() {
		Log.i("Ads", "banner destroy " + adUnitId);
	}
}
