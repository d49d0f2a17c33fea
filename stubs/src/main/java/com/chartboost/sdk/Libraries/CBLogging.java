/* Stand-in for the Chartboost SDK, which no registry serves here: nothing is ever cached or shown. */
package com.chartboost.sdk.Libraries;

public class CBLogging {

	public enum Level {
		NONE, INTEGRATION, ALL
	}
}
