/* Stand-in for the Chartboost SDK, which no registry serves here: nothing is ever cached or shown. */
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Libraries.CBLogging;

public class Chartboost {

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
	}

	public static void setActivityCallbacks(boolean enabled) {
	}

	public static void setDelegate(ChartboostDelegate delegate) {
	}

	public static void setLoggingLevel(CBLogging.Level level) {
	}

	public static void onCreate(Activity activity) {
	}

	public static void onStart(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}

	/** No ad is ever shown, so back is never used up here. */
	public static boolean onBackPressed() {
		return false;
	}

	public static boolean hasInterstitial(String location) {
		return false;
	}

	public static boolean hasMoreApps(String location) {
		return false;
	}

	public static boolean hasRewardedVideo(String location) {
		return false;
	}

	public static void cacheInterstitial(String location) {
	}

	public static void showInterstitial(String location) {
	}
}
