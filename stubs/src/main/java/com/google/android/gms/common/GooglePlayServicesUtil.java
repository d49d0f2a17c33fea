/* Stand-in for Google Play services, which no registry serves here. */
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

	/** The stand-in ad and analytics SDKs are always there, so the services count as available. */
	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}
}
