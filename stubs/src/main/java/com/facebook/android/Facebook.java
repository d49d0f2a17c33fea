/* Stand-in for the old Facebook SDK (com.facebook.android), which no registry serves here: a feed
 * dialog is answered at once as a completed post, and the post it was given is logged. */
package com.facebook.android;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class Facebook {

	private static int lastPostId;

	private final String appId;
	private String accessToken;
	private long accessExpires;

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	public Facebook(String appId) {
		this.appId = appId;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		for (String key : parameters.keySet()) {
			Log.i("Facebook", action + " " + key + ": " + parameters.getString(key));
		}
		Bundle values = new Bundle();
		values.putString("post_id", appId + "_" + (++lastPostId));
		listener.onComplete(values);
	}
}
