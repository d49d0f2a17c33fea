package com.evdeto.vatly.facebook;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.android.Facebook;

// Phiên đăng nhập Facebook lưu trong SharedPreferences
public class SessionStore {

	private static final String KEY = "facebook-session";
	private static final String TOKEN = "access_token";
	private static final String EXPIRES = "expires_in";

	// Đặt phiên đã lưu (token, hạn dùng) vào đối tượng Facebook
	public static void restore(Facebook session, Context context) {
		SharedPreferences savedSession = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		session.setAccessToken(savedSession.getString(TOKEN, null));
		session.setAccessExpires(savedSession.getLong(EXPIRES, 0));
	}
}
