/*
 * Shows a level of quiz topics in two lists, not yet learnt ("current") and learnt, and starts a
 * test or a deeper topic level when one is tapped. onCreate reads the intent extras, binds the
 * views, shows a loading overlay and attaches adapters to the two empty lists. It then starts a
 * worker thread that fetches topics from TopicDao or the web service and splits them into
 * dataCurrent and dataLearnt by the learnt flag. The thread posts a message that mHandler handles
 * on the main thread: it hides the overlay and refreshes the lists, or finishes the activity on
 * error. deleteItem later moves single topics between the lists.
 */
package com.evdeto.vatly.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.evdeto.vatly.R;
import com.evdeto.vatly.adapter.SelectTopicAdapter;
import com.evdeto.vatly.customActivity.CustomActivity;
import com.evdeto.vatly.dao.TopicDao;
import com.evdeto.vatly.helper.CommonHelper;
import com.evdeto.vatly.helper.ConfigPre;
import com.evdeto.vatly.helper.GlobalVariables;
import com.evdeto.vatly.helper.Utility;
import com.evdeto.vatly.object.OTopic;
import com.evdeto.vatly.webservice.GetListTopicResponse;
import com.evdeto.vatly.webservice.ServiceLoadData;

import java.util.ArrayList;

public class ASelectTopic extends CustomActivity implements AdapterView.OnItemClickListener{
	
	protected String title;
	protected int parent_id;
	protected boolean isRoot;
	/**
	 * Taken from the "ONLINE" extra; picks web service or TopicDao as the source and decides which
	 * setIsLearnt overload deleteItem uses.
	 */
	private boolean ONLINE = false;
	
	private ImageView id_img_logo;
	protected ListView lstCurrentTopics, lstLearntTopics;
	protected View titleCurrentTopics, titleLearntTopics;
	
	private SelectTopicAdapter adapterCurrentTopics, adapterLearntTopics;
	private ArrayList<OTopic> dataCurrent, dataLearnt;
	private ConfigPre config;

	public boolean IS_ONLINE() {
		return ONLINE;
	}
	
	/**
	 * Receives the worker thread's result: what 0 means no data could be loaded, what 1 means
	 * dataCurrent and dataLearnt are filled.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			// The overlay is hidden on both outcomes, so it never stays up after loading ends.
			removeZMK();

			// ket noi loi
			if (msg.what == 0) {

				CommonHelper.showToast(getApplicationContext(),getResources().getString(R.string.co_loi_xay_ra));
				ASelectTopic.this.finish();
			}

			// du lieu da tai xong
			if (msg.what == 1) {

				updateData();
				
				// khong co du lieu
				if (dataCurrent.size() == 0 && dataLearnt.size() == 0) {

					// Both lists empty gives a blocking dialog whose button closes the activity.
					checkData();

				}

			}

			super.handleMessage(msg);
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_topic);

		// Ads are set up only when Play Services reports SUCCESS; any other result skips them.
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext()) == ConnectionResult.SUCCESS) {

			initAdmob();
		}

		config = ConfigPre.getConfig(getApplicationContext());

		// Order matters: views must exist before listeners and adapters are attached, and adapters
		// must exist before the handler's updateData runs on loadData's result.
		initNec();
		initComponents();
		addListenner();
		initData();
		loadData();

		CommonHelper
				.isNetworkAvailable(getApplicationContext());

		loadInterstitialAd(this);

	}
	
	private void setZMK(){
		id_ly_show_zmks.setVisibility(View.VISIBLE);
		loadZMKS();

		id_ly_show_zmks.addView(loadingZMKS);
	}
	
	private void removeZMK(){
		id_ly_show_zmks.setVisibility(View.GONE);

		id_ly_show_zmks.removeAllViews();
	}
	
	ViewGroup id_ly_tablet_phone;

	private void initAdmob() {

		id_ly_tablet_phone = (ViewGroup) findViewById(R.id.id_ly_tablet_phone);
		// The ad container starts hidden, and the base-class setup is only called when a network
		// is available.
		id_ly_tablet_phone.setVisibility(View.GONE);
		boolean isOnline = CommonHelper
				.isNetworkAvailable(getApplicationContext());

		if (isOnline) {
			initAdmob(id_ly_tablet_phone);
		}
	}
	
	private ViewGroup id_ly_show_zmks;
	@Override
	public void initComponents() {
		
		id_img_logo = (ImageView) findViewById(R.id.id_img_logo);
		
		if(GlobalVariables.IS_SHOW_LOGO) {
			id_img_logo.setVisibility(View.VISIBLE);
		}
		else {
			id_img_logo.setVisibility(View.GONE);
		}

		id_ly_show_zmks = (ViewGroup) findViewById(R.id.id_ly_show_zmks);
		// Registering a listener makes the overlay clickable, so it takes taps meant for the lists
		// while loading; onClick below does nothing.
		id_ly_show_zmks.setOnClickListener(this);
		
		setZMK();

		titleCurrentTopics = findViewById(R.id.titleCurrentTopics);
		titleLearntTopics = findViewById(R.id.titleLearntTopics);
		lstCurrentTopics = (ListView) findViewById(R.id.lstCurrentTopics);
		lstCurrentTopics.setDivider(null);
		lstLearntTopics = (ListView) findViewById(R.id.lstLearntTopics);
		lstLearntTopics.setDivider(null);
	}
	
	LinearLayout.LayoutParams params;
	@Override
	public void addListenner() {
		
		lstCurrentTopics.setOnItemClickListener(this);
		lstLearntTopics.setOnItemClickListener(this);
		
		// Giving both lists weight 1 in a LinearLayout parent makes them share the leftover space
		// equally.
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.weight = 1.0f;
		
		lstCurrentTopics.setLayoutParams(params);
		lstLearntTopics.setLayoutParams(params);
	}

	/**
	 * Toggles a topic between the two lists: learnt (1) moves to current with flag 0, anything
	 * else moves to learnt with flag 1. Online topics use the one-argument setter; offline ones
	 * pass the application context to the two-argument form.
	 */
	public void deleteItem(OTopic object) {

		if (object.getIsLearnt() == 1) {
			adapterLearntTopics.remove(object);
			if (ONLINE) {
				
				object.setIsLearnt(0);
			} else {
				object.setIsLearnt(0, getApplicationContext());
			}

			adapterCurrentTopics.add(object);
		} else {
			adapterCurrentTopics.remove(object);
			if (ONLINE) {
				
				object.setIsLearnt(1);
			} else {
				object.setIsLearnt(1, getApplicationContext());
			}

			adapterLearntTopics.add(object);
		}

		adjustLists();
	}
	
	/**
	 * Applied to each list separately: 0 items hides the list and its title; 1 or 2 items first
	 * resizes the list through Utility, then shows both; 3 or more shows both without resizing.
	 */
	private void adjustLists(){
			if (adapterCurrentTopics.getCount() == 0) {
				titleCurrentTopics.setVisibility(View.GONE);
				lstCurrentTopics.setVisibility(View.GONE);
			} else if (adapterCurrentTopics.getCount() == 1
					|| adapterCurrentTopics.getCount() == 2) {
				Utility.setListViewHeightBasedOnChildrenPlusOne(lstCurrentTopics);
				titleCurrentTopics.setVisibility(View.VISIBLE);
				lstCurrentTopics.setVisibility(View.VISIBLE);
			} else {
				titleCurrentTopics.setVisibility(View.VISIBLE);
				lstCurrentTopics.setVisibility(View.VISIBLE);
			}

			if (adapterLearntTopics.getCount() == 0) {
				titleLearntTopics.setVisibility(View.GONE);
				lstLearntTopics.setVisibility(View.GONE);
			} else if (adapterLearntTopics.getCount() == 1
					|| adapterLearntTopics.getCount() == 2) {
				Utility.setListViewHeightBasedOnChildrenPlusOne(lstLearntTopics);
				
				titleLearntTopics.setVisibility(View.VISIBLE);
				lstLearntTopics.setVisibility(View.VISIBLE);
			} else {
				titleLearntTopics.setVisibility(View.VISIBLE);
				lstLearntTopics.setVisibility(View.VISIBLE);
			}
		
	}

	/**
	 * Lets the user pick the test size when a topic has more questions than the configured count.
	 * For example, with 40 topic questions and a setting of 20, the cancel button starts ATest2
	 * with 20 questions and IS_ONE_TOPIC false, while the ok button starts it with all 40 and
	 * IS_ONE_TOPIC true.
	 */
	private void popUp_NumberQuestion(Context context, String header, String desc,
			String cancel, String ok, final String title, final int ID,
			final int NUMBER_QUESTION,final int TIME) {

		final Dialog dialog = new Dialog(context);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.alert_dialog);

		TextView id_tv_title = (TextView) dialog.findViewById(R.id.id_tv_title);
		// A null title or description keeps the layout's default text.
		if(title != null){
			id_tv_title.setText(title);
		}

		TextView id_tv_body = (TextView) dialog.findViewById(R.id.id_tv_body);

		if (desc != null) {
			id_tv_body.setText(desc);
		}

		Button id_btn_cancel = (Button) dialog.findViewById(R.id.id_btn_cancel);
		id_btn_cancel.setText(cancel);
		id_btn_cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						dialog.dismiss();

						Intent i = new Intent(getApplicationContext(),
								ATest2.class);
						i.putExtra("SO_LUONG_CAU_HOI", config.getNumQuestion());
						i.putExtra("TIME", TIME);
						i.putExtra("TITLE", title);

						// extra for topic activity
						i.putExtra("FROM_TOPIC", true);
						i.putExtra("TOPIC_ID_LIST",
								new int[] { ID });
						i.putExtra("ONLINE", ONLINE);
						i.putExtra("IS_ONE_TOPIC", false);
						startActivity(i);
					}
				});

		Button id_btn_ok = (Button) dialog.findViewById(R.id.id_btn_ok);
		id_btn_ok.setText(ok);
		id_btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

				Intent i = new Intent(getApplicationContext(),
						ATest2.class);
				i.putExtra("SO_LUONG_CAU_HOI", NUMBER_QUESTION);
				i.putExtra("TIME", TIME);
				i.putExtra("TITLE", title);

				// extra for topic activity
				i.putExtra("FROM_TOPIC", true);
				i.putExtra("TOPIC_ID_LIST",
						new int[] { ID });
				i.putExtra("ONLINE", ONLINE);
				i.putExtra("IS_ONE_TOPIC", true);
				startActivity(i);
			}
		});

		dialog.show();
	}
	
	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		OTopic object = (OTopic) parent.getItemAtPosition(position);

		// An online level needs the network for every tap, including leaf topics.
		if (ONLINE && !CommonHelper
				.isNetworkAvailable(getApplicationContext())) {
			
			CommonHelper
					.showWarning(this, getResources().getString(R.string.no_internet));
		} else {
			// hasChild 0 is a leaf topic whose question count is compared with the configured
			// count: fewer gives a warning, more opens the size dialog, and an equal count starts
			// the test directly.
			if (object.getHasChild() == 0) {
				if (object.getNumques() < config
						.getNumQuestion()) {
					CommonHelper.showWarning(this, getResources()
							.getString(R.string.khong_du_cau_hoi));
				} else if (object.getNumques() > config
						.getNumQuestion()) {
					popUp_NumberQuestion(
							this,
							null,
							getApplicationContext().getResources().getString(
									R.string.popup_number_question),
							getApplicationContext().getResources().getString(
									R.string.nhu_goi),
							getApplicationContext().getResources().getString(
									R.string.day_du), object.getTitle(),
							object.getId(), object.getNumques(),
							object.getTime());

				} else if (object.getNumques() == config
						.getNumQuestion()) {

					Intent i = new Intent(getApplicationContext(),
							ATest2.class);
					i.putExtra("SO_LUONG_CAU_HOI", config.getNumQuestion());
					i.putExtra("TIME", object.getTime());
					i.putExtra("TITLE", object.getTitle());

					// extra for topic activity
					i.putExtra("FROM_TOPIC", true);
					i.putExtra("ONLINE", ONLINE);
					i.putExtra("TOPIC_ID_LIST",
							new int[] { object.getId() });
					startActivity(i);
				}

			} else if (object.getHasChild() == 1) {
				
				Intent i = new Intent(getApplicationContext(), ASelectTopic.class);
				i.putExtra("TITLE", object.getTitle());
				i.putExtra("ROOT", false);
				i.putExtra("TOPIC_ID", object.getId());
				i.putExtra("ONLINE", false);
				
				startActivity(i);
				
			}else if (CommonHelper
					.isNetworkAvailable(getApplicationContext())) {
				
				Intent i = new Intent(getApplicationContext(), ASelectTopic.class);
				i.putExtra("TITLE", object.getTitle());
				i.putExtra("ROOT", false);
				i.putExtra("TOPIC_ID", object.getId());
				i.putExtra("ONLINE", true);
				
				startActivity(i);
			
			} else {
				CommonHelper
				.showWarning(this, getResources().getString(R.string.no_internet));
			}
		}
	}
	
	/**
	 * Defaults when extras are absent: parent_id -1, root level, offline. The lists are created
	 * here because initData wraps them in adapters.
	 */
	private void initNec(){
		Intent i = getIntent();
		parent_id = i.getIntExtra("TOPIC_ID", -1);
		title = i.getStringExtra("TITLE");
		isRoot = i.getBooleanExtra("ROOT", true);
		ONLINE = i.getBooleanExtra("ONLINE", false);
		dataCurrent = new ArrayList<OTopic>();
		dataLearnt = new ArrayList<OTopic>();
	}
	
	private void initData(){
		adapterCurrentTopics = new SelectTopicAdapter(getApplicationContext(), dataCurrent, this);
		lstCurrentTopics.setAdapter(adapterCurrentTopics);
		
		adapterLearntTopics = new SelectTopicAdapter(getApplicationContext(), dataLearnt, this);
		lstLearntTopics.setAdapter(adapterLearntTopics);
		
		adjustLists();
	}
	
	/**
	 * The worker thread fills the shared lists, and the handler reads them only after the message
	 * is sent, once filling is complete.
	 */
	private void loadData(){
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// wait needs the monitor, hence the synchronized block on the Runnable itself;
				// every branch waits the same 1 ms.
				synchronized (this) {
					try {

						if (CommonHelper
								.isNetworkAvailable(getApplicationContext())) {
							if (isRoot) {
								wait(1L);
							} else{
								wait(1L);
							}

						} else {
							wait(1L);
						}

					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				ArrayList<OTopic> data;
				if(!ONLINE) {
					TopicDao dao = new TopicDao(getApplicationContext());
					// Offline reads this level from TopicDao by parent_id and isRoot; online
					// parses the web service reply through GetListTopicResponse.
					data = dao.getTopicList(parent_id, isRoot);
				}
				else {
					ServiceLoadData conn = new ServiceLoadData();
					GetListTopicResponse response = new GetListTopicResponse(
							conn.getListTopicFromSubject());
					
					data = response.process();
				}

				// A null result is reported as what 0, so the handler shows an error toast and
				// finishes.
				if (data == null) {
					Message msg = mHandler.obtainMessage(0, null);
					mHandler.sendMessage(msg);
					return;
				}
				
				dataCurrent.clear();
				dataLearnt.clear();
				
				// With no network at a non-root level holding more than one topic, only the first
				// size*2/3 topics are kept (integer division). For example, 5 topics keep 3 (10/3)
				// and 2 topics keep 1.
				if (!CommonHelper
						.isNetworkAvailable(getApplicationContext())
						&& !isRoot && data.size() > 1) {
					ArrayList<OTopic> data_off = new ArrayList<OTopic>();
					for (int i = 0; i < data.size() * 2 / 3; i++) {
						data_off.add(data.get(i));
					}
					data = data_off;
				}
				
				// Split topics
				if (data != null && data.size() > 0) {
					for (int i = 0; i < data.size(); i++) {
						// Topics with flag 1 go to the learnt list; every other value counts as
						// current.
						if (data.get(i).getIsLearnt() == 1) {
							// LEARNT TOPIC
							dataLearnt.add(data.get(i));
						} else {
							// CURRENT TOPIC
							dataCurrent.add(data.get(i));
						}
					}
				}
				
				Message msg = mHandler.obtainMessage(1, null);
				mHandler.sendMessage(msg);
				
			}
		}).start();
	}
	
	/**
	 * Same flow as loadData, except that it always reads from TopicDao regardless of ONLINE.
	 */
	private void initData1(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				synchronized (this) {
					try {

						if (CommonHelper
								.isNetworkAvailable(getApplicationContext())) {
							if (isRoot) {
								wait(1L);
							} else{
								wait(1L);
							}

						} else {
							wait(1L);
						}

					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				ArrayList<OTopic> data;
				TopicDao dao = new TopicDao(getApplicationContext());
				data = dao.getTopicList(parent_id, isRoot);
				
				if (data == null) {
					Message msg = mHandler.obtainMessage(0, null);
					mHandler.sendMessage(msg);
					return;
				}
				
				dataCurrent.clear();
				dataLearnt.clear();
				
				if (!CommonHelper
						.isNetworkAvailable(getApplicationContext())
						&& !isRoot && data.size() > 1) {
					ArrayList<OTopic> data_off = new ArrayList<OTopic>();
					for (int i = 0; i < data.size() * 2 / 3; i++) {
						data_off.add(data.get(i));
					}
					data = data_off;
				}
				
				// Split topics
				if (data != null && data.size() > 0) {
					for (int i = 0; i < data.size(); i++) {
						if (data.get(i).getIsLearnt() == 1) {
							// LEARNT TOPIC
							dataLearnt.add(data.get(i));
						} else {
							// CURRENT TOPIC
							dataCurrent.add(data.get(i));
						}
					}
				}
				
				Message msg = mHandler.obtainMessage(1, null);
				mHandler.sendMessage(msg);
				
			}
		}).start();
	}
	
	/**
	 * Non-cancelable, so the only way out is the button, which finishes the activity.
	 */
	private void checkData(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(
				getResources().getString(R.string.khong_co_du_lieu))
				.setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.dong_y),
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int id) {
								finish();
							}
						});

		AlertDialog alert = builder.create();
		alert.show();

		// The message view is looked up after show(), once the dialog content exists, to center
		// its text.
		TextView messageView = (TextView) alert
				.findViewById(android.R.id.message);
		messageView.setGravity(Gravity.CENTER);
	}
	
	/**
	 * Passes the refreshed lists to the adapters, then recomputes visibility and sizes for the new
	 * counts.
	 */
	private void updateData(){
		adapterLearntTopics.updateData(dataLearnt);
		adapterCurrentTopics.updateData(dataCurrent);
		adjustLists();
	}
}
