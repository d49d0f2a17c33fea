/*
 * Holds the figures of the quiz just taken in static fields, so any screen can read them without
 * passing them along; reSet puts every field back to zero or null.
 */
package com.evdeto.vatly.helper;

/**
 * Ket qua cua bai thi vua lam
 */
public class Result {
	public static String topic;
	public static int level;
	public static int packagequestion;
	public static float percent;
	public static int upload; // 0 - chua upload
	public static String created; // dd/MM/yyyy
	public static int user_id;
	public static int on_off; // 1 offline, 2 online
	public static String time_finish; // m:ss
	public static int number_correct;
	public static int total_question;

	public static void reSet() {
		topic = null;
		level = 0;
		packagequestion = 0;
		percent = 0;
		upload = 0;
		created = null;
		user_id = 0;
		on_off = 0;
		time_finish = null;
		number_correct = 0;
		total_question = 0;
	}
}
