/*
 * Splash screen that moves to AHome after _splashTime milliseconds, or sooner on the first touch
 * or tap. The active flag stops the timer thread from starting AHome a second time after a touch
 * or back press has already left or closed the screen.
 */
package com.evdeto.vatly.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class AIntro extends Activity implements View.OnClickListener {
	private ViewGroup id_rl_main;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro);
		id_rl_main = (ViewGroup) findViewById(R.id.id_rl_main);
		id_rl_main.setOnClickListener(this);
		showSplash();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Clearing active first makes any later timer message do nothing.
			active = false;
			Intent mainIntent = new Intent(AIntro.this, AHome.class);
			startActivity(mainIntent);
			overridePendingTransition(R.anim.next_1, R.anim.next_2);
			finish();
		}
		return true;
	}

	Thread ourSplashThread;
	protected int _splashTime = 1500; // time to display the splash screen in
										// ms
	boolean active = true;

	public void showSplash() {
		// Waits on its own monitor for _splashTime, then posts to mHandler, which clicks the root
		// view so onClick runs on the main thread.
		ourSplashThread = new Thread() {
			public void run() {
				try {
					synchronized (this) {
						wait(_splashTime);
					}
					if (active) {
						Message msg = mHandler.obtainMessage(0);
						mHandler.sendMessage(msg);
					}
				} catch (Exception e) {

				}
			}
		};
		ourSplashThread.start();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back cancels the pending move to AHome and closes the splash.
			active = false;
			finish();
			System.gc();
			System.runFinalization();
		}
		return super.onKeyDown(keyCode, event);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if (active) {
					id_rl_main.performClick();
				}
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_rl_main:
			if (active) {
				active = false;
				Intent mainIntent = new Intent(AIntro.this, AHome.class);
				startActivity(mainIntent);
				overridePendingTransition(R.anim.next_1, R.anim.next_2);
				finish();
			}
			break;
		default:
			break;
		}
	}
}
