package com.evdeto.vatly.helper;

import com.evdeto.vatly.object.OListApp;
import com.evdeto.vatly.object.OTest;

import java.util.ArrayList;
import java.util.HashMap;

public class GlobalVariables {
	// danh sach ung dung khac (AHome)
	public static ArrayList<OListApp> mArrOlistApp = new ArrayList<OListApp>();

	// trang thai cua bai thi dang lam: theo vi tri cau hoi
	// dap an da chon (0-3, -1 chua chon)
	public static ArrayList<Integer> mArrAnswerYouChosen = new ArrayList<Integer>();
	// 1 - dung, 0 - sai hoac chua chon
	public static ArrayList<Integer> arrInt = new ArrayList<Integer>();
	// doan van theo paragraph id
	public static HashMap<Integer, String> mHMapParagraph = new HashMap<Integer, String>();
	// cau hoi va dap an cua bai thi vua nop (AReview)
	public static ArrayList<OTest> arrOT = new ArrayList<OTest>();

	public static boolean IS_AT_RESULT_SCREEN = false;
	public static boolean IS_SHOW_LOGO = false;

	// bieu do ket qua
	public static int MAX_COLUM = 7;
	public static int FONT_SIZE_GRAPHICS = 13;

	// mot phut (ms)
	public static int ONE_MINUTE = 60000;

	public static final String SUBJECT = "vatly";

	// placeholders: no real keys
	public static final String URL_FB = "https://play.google.com/store/apps/details?id=com.evdeto.vatly.activity";
	public static final String APP_FACEBOOK_ID = "000000000000000";
	public static final String CONSUMER_KEY = "consumer-key-placeholder";
	public static final String CONSUMER_SECRET = "consumer-secret-placeholder";
	public static final String CHARTBOOST_APP_ID = "chartboost-app-id-placeholder";
	public static final String CHARTBOOST_APP_SIGNATURE = "chartboost-app-signature-placeholder";

	// web service (online content) and Twitter service on this machine; end with '/'
	public static String URL_SERVICE = "http://localhost:8765/";
	public static String URL_TWITTER = "http://localhost:8765/twitter/";

	/**
	 * Xoa trang thai cua bai thi truoc (dap an da chon, diem, doan van, cau hoi)
	 */
	public static void reSet() {
		mArrAnswerYouChosen = new ArrayList<Integer>();
		arrInt = new ArrayList<Integer>();
		mHMapParagraph = new HashMap<Integer, String>();
		arrOT = new ArrayList<OTest>();
	}
}
