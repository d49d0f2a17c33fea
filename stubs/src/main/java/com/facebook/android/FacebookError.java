/* Stand-in for the old Facebook SDK (com.facebook.android), which no registry serves here: a feed
 * dialog is answered at once as a completed post, and the post it was given is logged. */
package com.facebook.android;

public class FacebookError extends RuntimeException {

	public FacebookError(String message) {
		super(message);
	}
}
