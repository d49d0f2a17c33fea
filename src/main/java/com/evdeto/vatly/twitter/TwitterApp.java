/*
 * Signs the user in to Twitter through OAuth 1.0a and posts statuses for them with twitter4j.
 * authorize fetches a request token on a worker thread, then opens a WebView dialog at the
 * authorization page on the UI thread. When that page redirects to CALLBACK_URL, the verifier is
 * exchanged for an access token on a second worker thread, and the token is stored. mTwitter and
 * mRequestToken carry state from authorize to processToken, so a new authorize replaces any
 * sign-in still in progress.
 */
package com.evdeto.vatly.twitter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdeto.vatly.helper.GlobalVariables;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Twitter sign-in (OAuth 1.0a in a WebView dialog) and status posting with twitter4j. The
 * service URLs are read from GlobalVariables.URL_TWITTER when a call is made. The access token,
 * its secret and the screen name are kept in SharedPreferences.
 */
public class TwitterApp {

	/**
	 * This is the redirect target sent with the request token; TwWebViewClient watches for URLs
	 * that start with it.
	 */
	public static final String CALLBACK_URL = "twitterapp://connect";

	private static final String SHARED = "Twitter_Preferences";
	private static final String TWEET_AUTH_KEY = "auth_key";
	private static final String TWEET_AUTH_SECRET_KEY = "auth_secret_key";
	private static final String TWEET_USER_NAME = "user_name";

	private Activity mActivity;
	private String mConsumerKey;
	private String mConsumerSecret;
	private SharedPreferences mSharedPref;
	/**
	 * Both sign-in outcomes are reported here with no null check, so setListener must be called
	 * before authorize.
	 */
	private TwDialogListener mListener;

	private Twitter mTwitter;
	private RequestToken mRequestToken;
	private Dialog mDialog;

	public interface TwDialogListener {
		void onComplete(String value);

		void onError(String value);
	}

	public TwitterApp(Activity activity, String consumerKey, String consumerSecret) {
		mActivity = activity;
		mConsumerKey = consumerKey;
		mConsumerSecret = consumerSecret;
		mSharedPref = activity.getSharedPreferences(SHARED, Context.MODE_PRIVATE);
	}

	public void setListener(TwDialogListener listener) {
		mListener = listener;
	}

	public boolean hasAccessToken() {
		// Only the token key is checked, because processToken writes the token, secret and name in
		// one commit.
		return mSharedPref.getString(TWEET_AUTH_KEY, null) != null;
	}

	public String getUsername() {
		return mSharedPref.getString(TWEET_USER_NAME, "");
	}

	public void resetAccessToken() {
		SharedPreferences.Editor editor = mSharedPref.edit();
		editor.remove(TWEET_AUTH_KEY);
		editor.remove(TWEET_AUTH_SECRET_KEY);
		editor.remove(TWEET_USER_NAME);
		editor.commit();
	}

	// posts with the kept access token; call it off the main thread
	public void updateStatus(String status) throws Exception {
		// Builds a new client from the stored token and secret. If nothing is stored, both are
		// null and the client carries no access token.
		Twitter twitter = getTwitter(mSharedPref.getString(TWEET_AUTH_KEY, null),
				mSharedPref.getString(TWEET_AUTH_SECRET_KEY, null));
		twitter.updateStatus(status);
	}

	// gets a request token, then shows the authorization page
	public void authorize() {
		new Thread() {
			@Override
			public void run() {
				String authUrl = null;
				String error = null;
				try {
					// With no token, the client holds only the consumer key and secret, which is
					// what a request-token call needs.
					mTwitter = getTwitter(null, null);
					mRequestToken = mTwitter.getOAuthRequestToken(CALLBACK_URL);
					// RequestToken.getAuthorizationURL() reads twitter4j's default configuration,
					// not this one, so the URL is made from this one
					authUrl = mTwitter.getConfiguration().getOAuthAuthorizationURL()
							+ "?oauth_token=" + mRequestToken.getToken();
				} catch (Exception e) {
					e.printStackTrace();
					error = e.toString();
				}

				final String url = authUrl;
				final String message = error;
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// url is null only when the catch block ran, and in that case message
						// holds the exception text.
						if (url != null) {
							showLoginDialog(url);
						} else {
							mListener.onError(message);
						}
					}
				});
			}
		}.start();
	}

	private Twitter getTwitter(String token, String tokenSecret) {
		ConfigurationBuilder builder = new ConfigurationBuilder();
		builder.setOAuthConsumerKey(mConsumerKey)
				.setOAuthConsumerSecret(mConsumerSecret)
				.setOAuthRequestTokenURL(GlobalVariables.URL_TWITTER + "oauth/request_token")
				.setOAuthAuthorizationURL(GlobalVariables.URL_TWITTER + "oauth/authorize")
				.setOAuthAccessTokenURL(GlobalVariables.URL_TWITTER + "oauth/access_token")
				.setRestBaseURL(GlobalVariables.URL_TWITTER + "1.1/");
		if (token != null) {
			builder.setOAuthAccessToken(token).setOAuthAccessTokenSecret(tokenSecret);
		}
		// The URLs come from URL_TWITTER each time this runs, so a change to that value applies to
		// the next client made.
		return new TwitterFactory(builder.build()).getInstance();
	}

	// the WebView is the dialog's content view
	private void showLoginDialog(String url) {
		WebView webView = new WebView(mActivity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new TwWebViewClient());

		mDialog = new Dialog(mActivity);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(webView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mDialog.show();

		webView.loadUrl(url);
	}

	private class TwWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith(CALLBACK_URL)) {
				String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
				mDialog.dismiss();
				processToken(verifier);
				return true;
			}
			return false;
		}
	}

	// gets the access token for the verifier and keeps it
	private void processToken(final String verifier) {
		new Thread() {
			@Override
			public void run() {
				String error = null;
				try {
					// Uses the client and request token left by authorize. The screen name
					// returned with the access token is stored for getUsername.
					AccessToken accessToken = mTwitter.getOAuthAccessToken(mRequestToken, verifier);

					SharedPreferences.Editor editor = mSharedPref.edit();
					editor.putString(TWEET_AUTH_KEY, accessToken.getToken());
					editor.putString(TWEET_AUTH_SECRET_KEY, accessToken.getTokenSecret());
					editor.putString(TWEET_USER_NAME, accessToken.getScreenName());
					editor.commit();
				} catch (Exception e) {
					e.printStackTrace();
					error = e.toString();
				}

				final String message = error;
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// message is null only when the token was fetched and committed, so
						// getUsername then returns the new name.
						if (message == null) {
							mListener.onComplete(getUsername());
						} else {
							mListener.onError(message);
						}
					}
				});
			}
		}.start();
	}
}
