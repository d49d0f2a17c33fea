/* Stand-in for the Chartboost SDK, which no registry serves here: nothing is ever cached or shown. */
package com.chartboost.sdk.Model;

public class CBError {

	public enum CBImpressionError {
		NO_AD_FOUND
	}

	public enum CBClickError {
		URI_INVALID
	}
}
