/*
 * Reads and writes the user's quiz settings in one private SharedPreferences file, one key per
 * setting. A getter returns its default while its key has never been written. Callers get a
 * wrapper from getConfig, and each setter commits at once, so the next getter on any wrapper sees
 * the value.
 */
package com.evdeto.vatly.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Cac thiet lap cua nguoi dung, luu trong SharedPreferences
 */
public class ConfigPre {
	/**
	 * Renaming this file or any key below leaves saved settings unread, so every getter falls back
	 * to its default.
	 */
	private static final String PREF_NAME = "vatly_config";

	private static final String NUM_QUESTION = "NumQuestion";
	private static final String LEVEL = "Level";
	private static final String EXPLAINATION = "Explaination";
	private static final String SECOND = "Second";
	private static final String TIMER = "Timer";
	private static final String CONTENT = "Content";
	private static final String SOUND = "Sound";
	private static final String VIBRATION = "Vibration";

	private SharedPreferences pref;

	/**
	 * The constructor is private, so a wrapper is made only through getConfig.
	 */
	private ConfigPre(Context context) {
		pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static ConfigPre getConfig(Context context) {
		// Each call makes a new wrapper, but the file name is fixed, so all wrappers read and
		// write the same stored values.
		return new ConfigPre(context.getApplicationContext());
	}

	// so cau hoi: 10 - 60
	public int getNumQuestion() {
		return pref.getInt(NUM_QUESTION, 10);
	}

	public void setNumQuestion(int numQuestion) {
		// commit() writes to storage before it returns, so a getter called right after it sees the
		// new value.
		pref.edit().putInt(NUM_QUESTION, numQuestion).commit();
	}

	// do kho: 1 de, 2 trung binh, 3 kho
	public int getLevel() {
		return pref.getInt(LEVEL, 1);
	}

	public void setLevel(int level) {
		pref.edit().putInt(LEVEL, level).commit();
	}

	// giai thich: 1 cau sai, 2 ca hai, 3 khong
	public int getExplaination() {
		return pref.getInt(EXPLAINATION, 1);
	}

	public void setExplaination(int explaination) {
		pref.edit().putInt(EXPLAINATION, explaination).commit();
	}

	// thoi gian moi cau: 100, 300, 600, 900
	public int getSecond() {
		return pref.getInt(SECOND, 100);
	}

	public void setSecond(int second) {
		pref.edit().putInt(SECOND, second).commit();
	}

	public boolean getTimer() {
		// The timer is off by default, while sound and vibration below are on by default.
		return pref.getBoolean(TIMER, false);
	}

	public void setTimer(boolean timer) {
		pref.edit().putBoolean(TIMER, timer).commit();
	}

	// noi dung: 1 offline, 2 online
	public int getContent() {
		return pref.getInt(CONTENT, 1);
	}

	public void setContent(int content) {
		pref.edit().putInt(CONTENT, content).commit();
	}

	public boolean getSound() {
		return pref.getBoolean(SOUND, true);
	}

	public void setSound(boolean sound) {
		pref.edit().putBoolean(SOUND, sound).commit();
	}

	public boolean getVibration() {
		return pref.getBoolean(VIBRATION, true);
	}

	public void setVibration(boolean vibration) {
		pref.edit().putBoolean(VIBRATION, vibration).commit();
	}
}
