/* Stand-in for Google Play services, which no registry serves here. */
package com.google.android.gms.common;

public class ConnectionResult {

	public static final int SUCCESS = 0;
}
