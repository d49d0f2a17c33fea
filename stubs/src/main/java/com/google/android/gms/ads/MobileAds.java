/* Stand-in for Google Mobile Ads, which no registry serves here: no ad is ever loaded. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

	public static void initialize(Context context, String applicationCode) {
	}
}
