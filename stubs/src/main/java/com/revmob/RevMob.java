/* Stand-in for the RevMob SDK, which no registry serves here: no ad ever loads. */
package com.revmob;

import android.app.Activity;

import com.revmob.ads.interstitial.RevMobFullscreen;

public class RevMob {

	public static RevMob startWithListener(Activity activity, RevMobAdsListener listener) {
		return new RevMob();
	}

	public RevMobFullscreen createFullscreen(Activity activity, RevMobAdsListener listener) {
		return new RevMobFullscreen();
	}

	public boolean isAdLoaded() {
		return false;
	}

	public void printEnvironmentInformation(Activity activity) {
	}
}
