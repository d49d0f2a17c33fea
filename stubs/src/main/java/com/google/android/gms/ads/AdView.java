/* Stand-in for Google Mobile Ads, which no registry serves here: no ad is ever loaded. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A real, empty View, so that the ad container can hold it; nothing is ever filled. */
public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
	}

	public void loadAd(AdRequest request) {
	}

	public void resume() {
	}

	public void pause() {
	}

	public void destroy() {
	}
}
