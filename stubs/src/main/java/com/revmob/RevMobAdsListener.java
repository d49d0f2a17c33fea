/* Stand-in for the RevMob SDK, which no registry serves here: the session never starts, no ad loads. */
package com.revmob;

public abstract class RevMobAdsListener {

	public void onRevMobSessionIsStarted() {}
	public void onRevMobSessionNotStarted(String message) {}
	public void onRevMobAdReceived() {}
	public void onRevMobAdNotReceived(String message) {}
	public void onRevMobAdDismissed() {}
	public void onRevMobAdClicked() {}
	public void onRevMobAdDisplayed() {}
}
