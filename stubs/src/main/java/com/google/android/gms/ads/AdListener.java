/* Stand-in for Google Mobile Ads, which no registry serves here: no ad is ever loaded. */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}
}
