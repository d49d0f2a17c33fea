package com.evdeto.vatly.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.evdeto.vatly.R;

import java.io.InputStream;

public class CommonHelper {

	/**
	 * Co ket noi mang hay khong
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Man hinh lon (large, xlarge) la tablet
	 */
	public static boolean isTablet(Context context) {
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Thong bao voi mot nut dong y
	 */
	public static void showWarning(Context context, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg)
				.setPositiveButton(context.getResources().getString(R.string.dong_y),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
		TextView messageText = (TextView) alert.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);
	}

	/**
	 * Doc anh trong assets
	 * 
	 * @return null khi khong co file do (chuoi la noi dung chu)
	 */
	public static Bitmap getBitmapFromAsset(String strName, Context context) {
		try {
			InputStream is = context.getAssets().open(strName);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * So phut cua "m:ss"
	 */
	public static int getMinute(String time) {
		return Integer.parseInt(time.split(":")[0].trim());
	}

	/**
	 * So giay cua "m:ss"
	 */
	public static int getSecond(String time) {
		return Integer.parseInt(time.split(":")[1].trim());
	}

	/**
	 * Dau nhay don trong chuoi SQL: ' thanh ''
	 */
	public static String convertSpecialCharDB(String str) {
		return str.replace("'", "''");
	}
}
