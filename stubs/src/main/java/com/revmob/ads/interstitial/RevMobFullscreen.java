/* Stand-in for the RevMob SDK, which no registry serves here: the session never starts, no ad loads. */
package com.revmob.ads.interstitial;

public class RevMobFullscreen {

	public void show() {
	}
}
