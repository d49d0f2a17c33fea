/*
 * Home screen of the quiz app. onCreate finds the views and wires the listeners and animations,
 * and addListenner ends with loadConfig, which reads the saved question count and level from
 * ConfigPre and highlights the matching buttons. Every tap goes through onClick, which updates the
 * numQuestion and level fields via the questionNN and levelX helpers and then writes both back to
 * ConfigPre. The random button loads all topic ids on a worker thread and posts them to mHandler1,
 * which starts ATest2 on the main thread. onItemClick opens entries of the app list kept in
 * GlobalVariables.mArrOlistApp.
 */
package com.evdeto.vatly.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evdeto.vatly.adapter.ListAppAdapter;
import com.evdeto.vatly.customActivity.CustomActivity;
import com.evdeto.vatly.dao.TopicDao;
import com.evdeto.vatly.helper.CommonHelper;
import com.evdeto.vatly.helper.ConfigPre;
import com.evdeto.vatly.helper.GlobalVariables;
import com.evdeto.vatly.helper.Result;
import com.evdeto.vatly.object.OListApp;

import java.util.ArrayList;

public class AHome extends CustomActivity implements OnItemClickListener {
	/**
	 * Loaded once in setAnimation: settingIn and settingOut animate the setting panel, and infoIn
	 * and infoOut animate the info panel.
	 */
	private Animation settingIn, settingOut, infoIn, infoOut;
	private ConfigPre configPre;

	/**
	 * These defaults of 10 and 1 are replaced in loadConfig by the stored values, and onClick
	 * saves them after every click. A stored count other than 10, 20, 30, 40, 50 or 60 is kept,
	 * but no count button is highlighted.
	 */
	private int numQuestion = 10, level = 1;
	private Button btn_diff, btn_medi, btn_easy;

	private Button id_btn_app_exit, id_btn_app_info, id_btn_app_message,
			id_btn_policy;
	private ViewGroup id_ly_carosel;
	private ListView id_lv_list_ap; 
	private ListAdapter LAdapter;

	private ViewGroup id_ly_setting, id_ly_show_zmks, id_ly_info;
	private Button btn_info, btn_setting, btn_random, btn_progress, btn_select;
	private TextView id_tv_info_content;
	/**
	 * Seeded from the layout's starting visibility in initComponents and flipped only by the show
	 * and hide helpers, so a toggle always matches what is on screen.
	 */
	boolean isShowInfo, isShowSetting;

	private Button btn_question_10, btn_question_20, btn_question_30,
			btn_question_40, btn_question_50, btn_question_60;

	/**
	 * Store page links shown in the app list; onItemClick opens the tapped one with ACTION_VIEW.
	 */
	String vatly = "https://play.google.com/store/apps/details?id=com.evdeto.vatly.activity";
	String hoahoc = "https://play.google.com/store/apps/details?id=com.evdeto.hoahoc.activity";
	String sinhhoc = "https://play.google.com/store/apps/details?id=com.evdeto.sinhhoc.activity";
	String anhvan = "https://play.google.com/store/apps/details?id=com.evdeto.anhvan.activity";
	String paintchat = "https://play.google.com/store/apps/details?id=com.evdeto.paintchat.activity";
	String prettycat = "https://play.google.com/store/apps/details?id=com.evdeto.prettycats.activity";
	String prettydog = "https://play.google.com/store/apps/details?id=com.evdeto.prettydogs.activity";
	String englishwithpicture ="https://play.google.com/store/apps/details?id=com.evdeto.englishwithpicture.activity";
	String fastenglish = "https://play.google.com/store/apps/details?id=com.evdeto.fastenglish.activity";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// configPre is fetched before initComponents and addListenner because addListenner ends in
		// loadConfig, which reads it.
		super.onCreate(savedInstanceState);
		configPre = ConfigPre.getConfig(getApplicationContext());
		setContentView(R.layout.home);

		initComponents();
		addListenner();
		setAnimation();
		loadInterstitialAd(this);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Created on the main thread, so handleMessage runs there even though random posts from a
	 * worker thread. The loading overlay is always removed first, so it disappears whether the
	 * test starts or the warning is shown.
	 */
	private Handler mHandler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			removeZMK();
			if (msg.what == 0) {
				int[] listTopicId = (int[]) (msg.obj);
				if (listTopicId != null && listTopicId.length > 0) {
					Intent i = new Intent(AHome.this, ATest2.class);
					// The count is read back from ConfigPre, not from numQuestion. The two agree
					// because onClick saved numQuestion at the end of the same click that started
					// random.
					i.putExtra("SO_LUONG_CAU_HOI",
							configPre.getNumQuestion());
					i.putExtra("TIME", -1);
					i.putExtra("TITLE", getResources().getString(R.string.thingaunhien));
					i.putExtra("FROM_TOPIC", false);
					// Every topic id returned by TopicDao is passed on, and IS_ONE_TOPIC and
					// FROM_TOPIC are false, so the test is drawn across all topics.
					i.putExtra("TOPIC_ID_LIST",
							listTopicId);
					i.putExtra("IS_ONE_TOPIC", false);
					startActivity(i);
				} else {
					// A null or empty array means no topic ids were found, so a warning is shown
					// instead of starting the test.
					CommonHelper.showWarning(
						AHome.this, getResources().getString(R.string.khong_co_du_lieu));
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Shows the loading overlay. loadZMKS runs before loadingZMKS is added to the overlay.
	 */
	private void setZMK() {
		id_ly_show_zmks.setVisibility(View.VISIBLE);
		loadZMKS();
		id_ly_show_zmks.addView(loadingZMKS);
	}

	private void removeZMK() {
		id_ly_show_zmks.setVisibility(View.GONE);
		// Clearing the children means the next setZMK starts from an empty overlay, so repeated
		// random clicks don't stack loading views.
		id_ly_show_zmks.removeAllViews();
	}

	@Override
	protected void onResume() {
		// Each time the screen comes back into view, the result-screen flag and the shared Result
		// and GlobalVariables state are reset before the next test starts.
		if (GlobalVariables.IS_AT_RESULT_SCREEN) {
			GlobalVariables.IS_AT_RESULT_SCREEN = false;
		}
		Result.reSet();
		GlobalVariables.reSet();
		super.onResume();
	}

	private void setAnimation() {

		settingIn = AnimationUtils.loadAnimation(this, R.anim.setting_in);
		settingOut = AnimationUtils.loadAnimation(this, R.anim.setting_out);

		infoIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_to_right);
		infoOut = AnimationUtils
				.loadAnimation(this, R.anim.slide_right_to_left);
	}

	private void showViewInfo() {
		// The in-animation starts before the panel is made visible. hideViewInfo does the
		// opposite: it hides the panel first, then plays the out-animation.
		id_ly_info.startAnimation(infoIn);
		id_ly_info.setVisibility(View.VISIBLE);
		isShowInfo = true;
	}

	private void hideViewInfo() {
		id_ly_info.setVisibility(View.GONE);
		id_ly_info.startAnimation(infoOut);
		isShowInfo = false;
	}

	private void showViewSetting() {
		id_ly_setting.startAnimation(settingIn);
		id_ly_setting.setVisibility(View.VISIBLE);
		isShowSetting = true;
	}

	private void hideViewSetting() {
		id_ly_setting.setVisibility(View.GONE);
		id_ly_setting.startAnimation(settingOut);
		isShowSetting = false;
	}

	@Override
	public void initComponents() {

		id_btn_policy = (Button) findViewById(R.id.id_btn_policy);
		id_ly_carosel = (ViewGroup) findViewById(R.id.id_ly_carosel);

		id_btn_app_exit = (Button) findViewById(R.id.id_btn_app_exit);

		id_lv_list_ap = (ListView) findViewById(R.id.id_lv_list_ap);
		GlobalVariables.mArrOlistApp = new ArrayList<OListApp>();
		GlobalVariables.mArrOlistApp.add(new OListApp(R.drawable.vatly,
				getResources().getString(R.string.vatly), vatly));
		GlobalVariables.mArrOlistApp.add(new OListApp(R.drawable.hoahoc,
				getResources().getString(R.string.hoahoc), hoahoc));
		GlobalVariables.mArrOlistApp.add(new OListApp(R.drawable.sinhhoc,
				getResources().getString(R.string.sinhhoc), sinhhoc));
		GlobalVariables.mArrOlistApp.add(new OListApp(R.drawable.anhvan,
				getResources().getString(R.string.anhvan), anhvan));
		GlobalVariables.mArrOlistApp.add(new OListApp(R.drawable.paintchat,
				getResources().getString(R.string.paintchat), paintchat));
		GlobalVariables.mArrOlistApp.add(new OListApp(R.drawable.prettycat,
				getResources().getString(R.string.prettycat), prettycat));
		GlobalVariables.mArrOlistApp.add(new OListApp(R.drawable.prettydog,
				getResources().getString(R.string.prettydog), prettydog));
		GlobalVariables.mArrOlistApp
				.add(new OListApp(
						R.drawable.englishwithpicture,
						getResources()
								.getString(R.string.englishwithpicture), englishwithpicture));
		GlobalVariables.mArrOlistApp.add(new OListApp(R.drawable.fastenglish,
				getResources().getString(R.string.fastenglish), fastenglish));
		GlobalVariables.mArrOlistApp
				.add(new OListApp(R.drawable.more, getResources().getString(
						R.string.dangcapnhat), ""));

		LAdapter = new ListAppAdapter(getApplicationContext());
		id_lv_list_ap.setAdapter(LAdapter);

		id_btn_app_message = (Button) findViewById(R.id.id_btn_app_message);
		// The message tab starts selected, matching the welcome text shown in id_tv_info_content.
		id_btn_app_message.setSelected(true);
		id_btn_app_info = (Button) findViewById(R.id.id_btn_app_info);
		id_btn_app_info.setSelected(false);
		id_tv_info_content = (TextView) findViewById(R.id.id_tv_info_content);
		id_tv_info_content.setText(getResources().getString(R.string.thongtin_loingo));
		
		id_ly_show_zmks = (ViewGroup) findViewById(R.id.id_ly_show_zmks);

		btn_info = (Button) findViewById(R.id.id_btn_info);

		btn_setting = (Button) findViewById(R.id.id_btn_setting);
		btn_select = (Button) findViewById(R.id.id_btn_select);
		btn_progress = (Button) findViewById(R.id.id_btn_progress);
		btn_random = (Button) findViewById(R.id.id_btn_random);

		id_ly_setting = (ViewGroup) findViewById(R.id.id_ly_setting);
		id_ly_info = (ViewGroup) findViewById(R.id.id_ly_info);

		// Reading the real visibility keeps the first toggle of either panel in step with the
		// layout.
		isShowSetting = id_ly_setting.getVisibility() == View.VISIBLE;
		isShowInfo = id_ly_info.getVisibility() == View.VISIBLE;

		btn_question_10 = (Button) findViewById(R.id.id_btn_10_question);
		btn_question_20 = (Button) findViewById(R.id.id_btn_20_question);
		btn_question_30 = (Button) findViewById(R.id.id_btn_30_question);
		btn_question_40 = (Button) findViewById(R.id.id_btn_40_question);
		btn_question_50 = (Button) findViewById(R.id.id_btn_50_question);
		btn_question_60 = (Button) findViewById(R.id.id_btn_60_question);

		btn_easy = (Button) findViewById(R.id.id_btn_easy);
		btn_medi = (Button) findViewById(R.id.id_btn_medi);
		btn_diff = (Button) findViewById(R.id.id_btn_diff);
	}

	@Override
	public void addListenner() {
		id_btn_policy.setOnClickListener(this);
		id_lv_list_ap.setOnItemClickListener(this);
		id_btn_app_exit.setOnClickListener(this);
		id_btn_app_message.setOnClickListener(this);
		id_btn_app_info.setOnClickListener(this);
		id_ly_show_zmks.setOnClickListener(this);
		btn_info.setOnClickListener(this);

		btn_setting.setOnClickListener(this);
		btn_progress.setOnClickListener(this);
		btn_random.setOnClickListener(this);
		btn_select.setOnClickListener(this);
		id_ly_setting.setOnClickListener(this);
		id_ly_info.setOnClickListener(this);

		btn_question_10.setOnClickListener(this);
		btn_question_20.setOnClickListener(this);
		btn_question_30.setOnClickListener(this);
		btn_question_40.setOnClickListener(this);
		btn_question_50.setOnClickListener(this);
		btn_question_60.setOnClickListener(this);

		btn_easy.setOnClickListener(this);
		btn_medi.setOnClickListener(this);
		btn_diff.setOnClickListener(this);

		setColorDefault1();
		setTextColorLevel();
		loadConfig();
	}

	/**
	 * Sets the grey text on all six count buttons. Each questionNN calls this and then turns only
	 * its own button white, so exactly one count button is white.
	 */
	private void setColorDefault1() {
		btn_question_10.setTextColor(Color.argb(255, 99, 101, 99));
		btn_question_20.setTextColor(Color.argb(255, 99, 101, 99));
		btn_question_30.setTextColor(Color.argb(255, 99, 101, 99));
		btn_question_40.setTextColor(Color.argb(255, 99, 101, 99));
		btn_question_50.setTextColor(Color.argb(255, 99, 101, 99));
		btn_question_60.setTextColor(Color.argb(255, 99, 101, 99));
	}
	
	private void setTextColorLevel(){
		btn_easy.setTextColor(Color.argb(255, 99, 101, 99));
		btn_medi.setTextColor(Color.argb(255, 99, 101, 99));
		btn_diff.setTextColor(Color.argb(255, 99, 101, 99));
	}

	/**
	 * Example: with a stored count of 30 and level 2, question30 and levelMedi run, so numQuestion
	 * becomes 30, level becomes 2, and those two buttons are selected and white. A stored level
	 * outside 1 to 3 keeps that value with no level button highlighted.
	 */
	private void loadConfig() {
		numQuestion = configPre.getNumQuestion();
		switch (numQuestion) {
		case 10:
			question10();
			break;
		case 20:
			question20();
			break;
		case 30:
			question30();
			break;
		case 40:
			question40();
			break;
		case 50:
			question50();
			break;
		case 60:
			question60();
			break;
		default:
			break;
		}

		level = configPre.getLevel();
		switch (level) {
		case 1:
			levelEasy();
			break;
		case 2:
			levelMedi();
			break;
		case 3:
			levelDiff();
			break;
		default:
			break;
		}
	}

	/**
	 * All six count helpers follow the same pattern: set the field, reset the text colors, select
	 * and whiten their own button, and deselect the other five.
	 */
	private void question10() {
		numQuestion = 10;
		setColorDefault1();

		btn_question_10.setSelected(true);
		btn_question_10.setTextColor(Color.WHITE);
		
		btn_question_20.setSelected(false);
		btn_question_30.setSelected(false);
		btn_question_40.setSelected(false);
		btn_question_50.setSelected(false);
		btn_question_60.setSelected(false);
	}

	private void question20() {
		numQuestion = 20;
		setColorDefault1();
		
		btn_question_20.setSelected(true);
		btn_question_20.setTextColor(Color.WHITE);
		
		btn_question_10.setSelected(false);
		btn_question_30.setSelected(false);
		btn_question_40.setSelected(false);
		btn_question_50.setSelected(false);
		btn_question_60.setSelected(false);
	}

	private void question30() {
		numQuestion = 30;
		setColorDefault1();
		
		btn_question_30.setSelected(true);
		btn_question_30.setTextColor(Color.WHITE);
		
		btn_question_20.setSelected(false);
		btn_question_10.setSelected(false);
		btn_question_40.setSelected(false);
		btn_question_50.setSelected(false);
		btn_question_60.setSelected(false);
	}

	private void question40() {
		numQuestion = 40;
		setColorDefault1();
		
		btn_question_40.setSelected(true);
		btn_question_40.setTextColor(Color.WHITE);
		
		btn_question_10.setSelected(false);
		btn_question_20.setSelected(false);
		btn_question_30.setSelected(false);
		btn_question_50.setSelected(false);
		btn_question_60.setSelected(false);
	}

	private void question50() {
		numQuestion = 50;
		setColorDefault1();
		
		btn_question_50.setSelected(true);
		btn_question_50.setTextColor(Color.WHITE);
		
		btn_question_10.setSelected(false);
		btn_question_20.setSelected(false);
		btn_question_30.setSelected(false);
		btn_question_40.setSelected(false);
		btn_question_60.setSelected(false);
	}

	private void question60() {
		numQuestion = 60;
		setColorDefault1();
		
		btn_question_60.setSelected(true);
		btn_question_60.setTextColor(Color.WHITE);
		
		
		btn_question_10.setSelected(false);
		btn_question_20.setSelected(false);
		btn_question_30.setSelected(false);
		btn_question_40.setSelected(false);
		btn_question_50.setSelected(false);
	}

	/**
	 * The level helpers use the same pattern with the values 1, 2 and 3 and the three level
	 * buttons.
	 */
	private void levelEasy() {
		level = 1;
		setTextColorLevel();
		
		btn_easy.setSelected(true);
		btn_easy.setTextColor(Color.WHITE);
		
		btn_medi.setSelected(false);
		btn_diff.setSelected(false);
	}

	private void levelMedi() {
		level = 2;
		setTextColorLevel();
		
		btn_medi.setSelected(true);
		btn_medi.setTextColor(Color.WHITE);
		
		btn_easy.setSelected(false);
		btn_diff.setSelected(false);
	}

	private void levelDiff() {
		level = 3;
		setTextColorLevel();
		
		btn_diff.setSelected(true);
		btn_diff.setTextColor(Color.WHITE);
		
		btn_medi.setSelected(false);
		btn_easy.setSelected(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_policy:
			Uri policyUri = Uri
					.parse("https://developer.example/privacy-policy-luyen-thi-vatly/");
			Intent policyIntent = new Intent(Intent.ACTION_VIEW, policyUri);
			startActivity(policyIntent);
			break;
		case R.id.id_btn_app_info:
			// The info tab shows the app list and hides the welcome text; the message tab does the
			// opposite. The carousel is hidden in both cases.
			id_btn_app_message.setSelected(false);
			id_btn_app_info.setSelected(true);
			id_tv_info_content.setVisibility(View.GONE);
			id_lv_list_ap.setVisibility(View.VISIBLE);
			id_ly_carosel.setVisibility(View.GONE);
			break;
		case R.id.id_btn_app_message:

			id_btn_app_message.setSelected(true);
			id_btn_app_info.setSelected(false);
			id_tv_info_content.setVisibility(View.VISIBLE);
			id_lv_list_ap.setVisibility(View.GONE);
			id_ly_carosel.setVisibility(View.GONE);
			break;

		case R.id.id_btn_10_question:
			question10();
			break;

		case R.id.id_btn_easy:
			levelEasy();
			break;

		case R.id.id_btn_info:
			if (isShowInfo) {
				hideViewInfo();
			} else {
				showViewInfo();
			}
			break;

		case R.id.id_btn_setting:
			if (isShowSetting) {
				hideViewSetting();
			} else {
				showViewSetting();
			}
			break;
		case R.id.id_btn_20_question:
			question20();
			break;
		case R.id.id_btn_30_question:
			question30();
			break;
		case R.id.id_btn_40_question:
			question40();
			break;
		case R.id.id_btn_50_question:
			question50();
			break;
		case R.id.id_btn_60_question:
			question60();
			break;

		case R.id.id_btn_medi:
			levelMedi();
			break;
		case R.id.id_btn_diff:
			levelDiff();
			break;
		case R.id.id_btn_select:
			// Opens topic selection with ROOT set to true and ONLINE set to false.
			Intent mn1 = new Intent(AHome.this, ASelectTopic.class);
			mn1.putExtra("TITLE", "TITLE");
			mn1.putExtra("ROOT", true);
			mn1.putExtra("TOPIC_ID", -1);
			mn1.putExtra("ONLINE", false);
			startActivity(mn1);
			break;
		case R.id.id_btn_random:
			random();
			break;

		case R.id.id_btn_progress:
			if (GlobalVariables.IS_AT_RESULT_SCREEN) {
				GlobalVariables.IS_AT_RESULT_SCREEN = false;
			}
			startActivity(new Intent(AHome.this, AProgress.class));
			break;
		case R.id.id_ly_setting:
			// Tapping an open panel closes it; id_ly_info does the same for the info panel. The
			// exit button shares that branch.
			if (isShowSetting) {
				hideViewSetting();
			}
			break;
		case R.id.id_btn_app_exit:
		case R.id.id_ly_info:
			if (isShowInfo) {
				hideViewInfo();
			}
			break;
		default:
			break;
		}
		// Saving here is what lets mHandler1 read the latest count through
		// configPre.getNumQuestion().
		configPre.setNumQuestion(numQuestion);
		configPre.setLevel(level);

	}

	/**
	 * Shows the overlay, then queries TopicDao off the main thread. The id array comes back
	 * through mHandler1 as a what-0 message.
	 */
	private void random() {
		setZMK();
		new Thread(new Runnable() {
			public void run() {
				// Waits up to 1 ms on the runnable's own monitor before the query starts.
				synchronized (this) {
					try {
						wait(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				TopicDao topicDao = new TopicDao(getApplicationContext());
				int[] listTopicId = topicDao.getAllTopicId();

				// always notify the handler so the loading view is removed;
				// it shows a warning when there is no data
				Message msg = mHandler1.obtainMessage(0, listTopicId);
				mHandler1.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Builds a dialog without a title. For id 0 it inflates upimage, and only the cancel button
	 * gets a listener, which dismisses the dialog. Any other id returns an empty dialog.
	 */
	protected Dialog onCreateDialog(int id) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		switch (id) {
		case 0:
			dialog.setContentView(R.layout.upimage);
			Button id_btn_your_profile = (Button) dialog
					.findViewById(R.id.id_btn_your_profile);
			Button id_btn_about_application = (Button) dialog
					.findViewById(R.id.id_btn_about_application);
			Button id_btn_manual = (Button) dialog
					.findViewById(R.id.id_btn_manual);
			Button id_btn_cancel = (Button) dialog
					.findViewById(R.id.id_btn_cancel);

			id_btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			break;

		}
		return dialog;
	}

	/**
	 * Alert that can't be cancelled. Its OK button performs a click on the setting button, which
	 * toggles the setting panel through onClick.
	 */
	private void checkConfig() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.msgNoSetting))
				.setCancelable(false)
				.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						btn_setting.performClick();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
		// The message view is looked up after show(), once the dialog's views exist, and its text
		// is centered.
		TextView messageText = (TextView) alert
				.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);
	}

	/**
	 * Yes only shows a toast, and No cancels the dialog. The message is centered the same way as
	 * in checkConfig.
	 */
	private void checkAccount() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Do you want to active your account?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						CommonHelper.showToast(getApplicationContext(),
								"Activing...");
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
		TextView messageText = (TextView) alert
				.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes mArrOlistApp directly. A blank link, such as the trailing entry's, is
		// ignored; any other link opens in a viewer with ACTION_VIEW.
		if (!GlobalVariables.mArrOlistApp.get(position).getLink().trim().isEmpty()) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(GlobalVariables.mArrOlistApp.get(position)
					.getLink()));
			startActivity(i);
		}

	}
}
