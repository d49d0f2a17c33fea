/*
 * Shows the outcome of the quiz just finished, read from the static fields of Result: the score,
 * the time taken, and a percent that counts up with a colour and background chosen by score band.
 * A graph shows recent percents for the same topic or for all topics, and two tab buttons switch
 * between them on one reused ResultGraph. The review button appears only when
 * GlobalVariables.arrInt holds a 0. A QuickAction menu shares the score to Facebook or Twitter.
 * onCreate must call initComponents before initData, since initComponents sets MAX_COLUM and
 * HEIGHT, which the queries and the graph depend on.
 */
package com.evdeto.vatly.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.evdeto.vatly.R;
import com.evdeto.vatly.customActivity.CustomActivity;
import com.evdeto.vatly.dao.ResultDao;
import com.evdeto.vatly.facebook.SessionEvents;
import com.evdeto.vatly.facebook.SessionStore;
import com.evdeto.vatly.graph.ResultGraph;
import com.evdeto.vatly.helper.CommonHelper;
import com.evdeto.vatly.helper.GlobalVariables;
import com.evdeto.vatly.helper.Result;
import com.evdeto.vatly.object.OResult;
import com.evdeto.vatly.popup.ActionItem;
import com.evdeto.vatly.popup.QuickAction;
import com.evdeto.vatly.twitter.TwitterApp;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AResult extends CustomActivity {

	private TextView tv_score;
	private TextView tv_notify;
	private TextView tv_percent;
	private TextView tv_title;
	private TextView id_tv_time;
	private Button btn_review;
	private ImageView id_img_logo;
	
	private ViewGroup viewChartLayout;

	/**
	 * Copied from Result.number_correct and Result.total_question in initData.
	 */
	private int so_cau_dung;
	private int so_cau_hoi;
	
	/**
	 * Same-topic and all-topic percents, each reversed from query order; the tabs choose which one
	 * the graph shows.
	 */
	private int[] listScoreCurrent;
	private int[] listScoreAll;
	
	private ResultGraph graph;
	
	private Button btn_tab1;
	private Button btn_tab2;
	/**
	 * Graph height in pixels, chosen by device type and screen density in initComponents.
	 */
	private int HEIGHT;
	
	private ViewGroup id_ly_ketqua;
	private ResultDao resultDao;

	private Button id_btn_chiase;
	private QuickAction quick_action;
	
	

	//Facebook
	private Facebook mFacebook;
	private String url;

	//Twitter
	private TwitterApp mTwitter ;
	
	/**
	 * The target of the count-up animation, set in showData.
	 */
	int PERCENT = 0;
	/**
	 * Each message carries the value to display. The handler shows it, adds one and, while the
	 * result is still at most PERCENT, starts another delayed step. For PERCENT 3 it shows 0, 1, 2
	 * and 3, then stops when temp reaches 4.
	 */
	private Handler mHandlerScore = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 2){
				int temp = (Integer) msg.obj;
				tv_percent.setText(temp + "%");
				temp = temp + 1;
			
				if(temp <=  PERCENT){
					mThreadLoadScore(temp);
				}
			}
		}
	};

	DecimalFormat df = new DecimalFormat("0.00");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Set before super.onCreate, so the global already reads true while the superclass runs
		// its own setup.
		GlobalVariables.IS_AT_RESULT_SCREEN = true;
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result);
		
		initComponents();
		addListenner();
		initData();
		showData();
		check_how_many_true_question();

		initQuickAction();
		if(CommonHelper.isNetworkAvailable(getApplicationContext()))initChartboostPre();

		loadInterstitialAd(this);
	}

	@Override
	public void initComponents() {
		id_btn_chiase = (Button) findViewById(R.id.id_btn_chiase);
		id_img_logo = (ImageView) findViewById(R.id.id_img_logo);
		if(GlobalVariables.IS_SHOW_LOGO){
			id_img_logo.setVisibility(View.VISIBLE);
		}else{
			id_img_logo.setVisibility(View.GONE);
		}
		Display display = getWindowManager().getDefaultDisplay();
		id_ly_ketqua = (ViewGroup) findViewById(R.id.id_ly_ketqua);
		tv_score = (TextView) findViewById(R.id.id_tv_score);
		tv_percent = (TextView) findViewById(R.id.id_tv_percent);
		tv_notify = (TextView) findViewById(R.id.id_tv_notify);
		tv_title = (TextView) findViewById(R.id.id_tv_title);
		id_tv_time = (TextView) findViewById(R.id.id_tv_time);
		btn_review = (Button) findViewById(R.id.id_btn_review);
		btn_tab1 = (Button) findViewById(R.id.id_btn_tab1);
		btn_tab2 = (Button) findViewById(R.id.id_btn_tab2);	
		viewChartLayout = (ViewGroup) findViewById(R.id.viewChartResultLayout);

		// One graph instance is created and added here; onClick later reuses it for both tabs.
		graph = new ResultGraph(getApplicationContext());
		viewChartLayout.addView(graph);
		
		TableLayout.LayoutParams params = new TableLayout.LayoutParams();
		params.width = display.getWidth();		
		// Weight 1 lets the result panel take the space that the fixed-height chart leaves over.
		params.weight = 1f;	
		id_ly_ketqua.setLayoutParams(params);
		
		TableLayout.LayoutParams params2 = new TableLayout.LayoutParams();
		params2.width = display.getWidth();
		
		// On a phone with an 800-pixel-tall display and high density, HEIGHT = 800 * 40 / 100 =
		// 320; a tablet uses half the height; unlisted densities use 30 percent with the font size
		// unchanged.
		if(CommonHelper.isTablet(getApplicationContext())){
			GlobalVariables.FONT_SIZE_GRAPHICS = 17;
			HEIGHT = display.getHeight() * 50 / 100;
			params2.height = HEIGHT;
			GlobalVariables.MAX_COLUM = 10;
		}else{
			GlobalVariables.MAX_COLUM = 7;
	
		  	DisplayMetrics metrics = getResources().getDisplayMetrics();
	    	int densityDpi = metrics.densityDpi;
	    	switch (densityDpi){
	    		case DisplayMetrics.DENSITY_LOW : 
	    			GlobalVariables.FONT_SIZE_GRAPHICS = 10;
	    			HEIGHT = display.getHeight() * 28 / 100;
	    			params2.height = HEIGHT;
	    			break;
	    		case DisplayMetrics.DENSITY_MEDIUM : 
	    			GlobalVariables.FONT_SIZE_GRAPHICS = 13;
	    			HEIGHT = display.getHeight() * 30 / 100;
	    			params2.height = HEIGHT;
	    			break;
	    		case DisplayMetrics.DENSITY_HIGH : 
	    			GlobalVariables.FONT_SIZE_GRAPHICS = 15;
	    			HEIGHT = display.getHeight() * 40 / 100;
	    			params2.height = HEIGHT;
	    			break;
	    		case DisplayMetrics.DENSITY_XHIGH : 
	    			GlobalVariables.FONT_SIZE_GRAPHICS = 17;
	    			HEIGHT = display.getHeight() * 50 / 100;
	    			params2.height = HEIGHT;
	    			break;
	    		default:  
	    			HEIGHT = display.getHeight() * 30 / 100;
	    			params2.height = HEIGHT;
	    			break;
	    	}
		}
		viewChartLayout.setLayoutParams(params2);
		url = GlobalVariables.URL_FB;
		mFacebook = new Facebook(GlobalVariables.APP_FACEBOOK_ID);
		// The Facebook session is restored when the screen opens, and shareFacebook restores it
		// again before posting.
		SessionStore.restore(mFacebook, this);
		SessionEvents.addAuthListener(new LoginFacebookOK());
		tv_title.setText(Result.topic);
	}

	@Override
	public void addListenner() {
		id_btn_chiase.setOnClickListener(this);
		btn_review.setOnClickListener(this);
		btn_tab1.setOnClickListener(this);
		btn_tab2.setOnClickListener(this);	
		btn_tab1.setSelected(true);
		btn_tab2.setSelected(false);
	}

	private void initData() {
		resultDao = new ResultDao(getApplicationContext());		
	
		// MAX_COLUM has already been set by initComponents, which caps how many rows each query
		// returns.
		ArrayList<OResult> arrCurrentTopic = resultDao.getArrResultSameTopic(GlobalVariables.MAX_COLUM, Result.topic);			
		listScoreCurrent = new int[arrCurrentTopic.size()];
		for(int i = 0; i < listScoreCurrent.length; i++){
			listScoreCurrent[listScoreCurrent.length- 1 - i] = (int)arrCurrentTopic.get(i).getPercent();
		}
		
		ArrayList<OResult> arrAllTopic = resultDao.getArrResultAllTopic(GlobalVariables.MAX_COLUM);			
		listScoreAll = new int[arrAllTopic.size()];
		for(int i = 0; i < listScoreAll.length; i++){
			listScoreAll[listScoreAll.length- 1 - i] = (int)arrAllTopic.get(i).getPercent();
		}		
		
		so_cau_dung = Result.number_correct;
		so_cau_hoi = Result.total_question;
		
		// Stores the current day as day, month and four-digit year separated by slashes, using the
		// device's default time zone.
		Result.created = getToday();
	}
	
	private String getToday() {
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		Date today = new Date();
		String created = df.format(today);
		return created;
	}
	
	private void showData() {
		tv_score.setText(String.valueOf(so_cau_dung) + "/"
				+ String.valueOf(so_cau_hoi));
		// Thời gian hoàn thành
		id_tv_time.setText(getResources().getString(R.string.thoi_gian_hoan_thanh) + " "
								+ CommonHelper.getMinute(Result.time_finish) + getResources().getString(R.string.thoi_gian_hoan_hanh_phut) + " "
								+ CommonHelper.getSecond(Result.time_finish) + getResources().getString(R.string.thoi_gian_hoan_hanh_giay));
		

		
		// Tính phần trăm điểm số và chạy hiệu ứng đếm
		Result.percent = (so_cau_dung * 100) / so_cau_hoi;
		// Integer division: 7 correct of 9 gives 700 / 9 = 77. A question count of zero would
		// throw ArithmeticException here.
		PERCENT = (so_cau_dung * 100) / so_cau_hoi;
		tv_percent.setText("0%");
		// The animation starts from 0 only for a positive score; a zero score is shown at once.
		if(PERCENT > 0){mThreadLoadScore(0);
		}else{tv_percent.setText(PERCENT +"%");}

		// Bands: below 50 is red, 50 to 79 is orange, 80 to 99 uses result_gioi, and exactly 100
		// uses result_xuatsac, each with its own background.
		if (Result.percent < 50) {
			tv_percent.setTextColor(getResources().getColor(R.color.red));
			id_ly_ketqua.setBackgroundDrawable(getResources().getDrawable(R.drawable.thap));
		} else if (Result.percent < 80) {
			tv_percent.setTextColor(getResources().getColor(R.color.orange));
			id_ly_ketqua.setBackgroundDrawable(getResources().getDrawable(R.drawable.vua));
		} else if (Result.percent < 100) {
			tv_percent.setTextColor(getResources().getColor(R.color.result_gioi));
			id_ly_ketqua.setBackgroundDrawable(getResources().getDrawable(R.drawable.gioi));
		} else {
			tv_percent.setTextColor(getResources().getColor(R.color.result_xuatsac));
			id_ly_ketqua.setBackgroundDrawable(getResources().getDrawable(R.drawable.xs));
		}

		// Hiển thị thông điệp điểm số
		if (Result.percent < 100) {
			// Below 100 the notice keeps the text it already has; only a full score replaces it.
			tv_notify.setVisibility(View.VISIBLE);
		} else {
			tv_notify.setVisibility(View.VISIBLE);
			tv_notify.setText(getResources().getString(R.string.diem_so_tuyet_doi));
		}

		// Hiện thị biểu đồ kết quả
		Display display = getWindowManager().getDefaultDisplay();
		// The same-topic series is drawn first, which matches tab 1 being selected in
		// addListenner.
		graph.setData(listScoreCurrent, display.getWidth(), HEIGHT, 50, HEIGHT / 8, 10);
	}

	/**
	 * The parameter shadows the field: it is the value to show next, not the target.
	 */
	private void mThreadLoadScore(final int PERCENT) {
		new Thread(new Runnable() {

			@Override
			public void run() {

				synchronized (this) {
		            try {
		                // Pauses roughly 20 ms per step, so a score of 80 takes about 81 steps, or
		                // some 1.6 seconds; each step runs on a new thread.
		                wait(20);
		            } catch (InterruptedException e) {
		                e.printStackTrace();
		            }
		        }
					Message msg = mHandlerScore.obtainMessage(2, PERCENT);
					mHandlerScore.sendMessage(msg);
				
			}
		}).start();

	}
	
	private void reView() {	
		boolean flag = false;
		// Review is offered only when at least one entry of arrInt is 0; an empty array counts as
		// nothing to review and shows the full-score warning.
		for (int a : GlobalVariables.arrInt) {
			if (a == 0) {
				flag = true;
				break;
			}
		}		
		if (flag) {
			Intent iReviewScreen = new Intent(getApplicationContext(),AReview.class);
			startActivity(iReviewScreen);
		} else {
			CommonHelper.showWarning(AResult.this,getResources().getString(R.string.diem_so_tuyet_doi));
		}
	}

	private void check_how_many_true_question() {
		boolean flag = false;
		// Applies the same check as reView to decide in advance whether the review button is
		// shown.
		for (int a : GlobalVariables.arrInt) {
			if (a == 0) {
				flag = true;
				break;
			}
		}
		if (flag) {
			btn_review.setVisibility(View.VISIBLE);
		} else {
			btn_review.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View button_clicked) {
		// The display is looked up on every click, but only the tab cases use its width.
		Display display = getWindowManager().getDefaultDisplay();
		switch (button_clicked.getId()) {
		case R.id.id_btn_chiase:
			// The share menu opens only with a network connection; otherwise a toast appears.
			if(CommonHelper.isNetworkAvailable(getApplicationContext())){
				quick_action.show(button_clicked);
			}else{CommonHelper.showToast(getApplicationContext(), getResources().getString(R.string.no_internet));}
			break;
		case R.id.id_btn_review:
			reView();
			break;
		case R.id.id_btn_tab1:
			btn_tab1.setSelected(true);
			btn_tab2.setSelected(false);
			// The graph is detached, given the other series, then added again, so the view
			// repaints with the new data.
			viewChartLayout.removeAllViews();
			graph.setData(listScoreCurrent, display.getWidth(), HEIGHT, 50, HEIGHT / 8, 10);
			viewChartLayout.addView(graph);
			break;
		case R.id.id_btn_tab2:
			btn_tab1.setSelected(false);
			btn_tab2.setSelected(true);
			viewChartLayout.removeAllViews();
			graph.setData(listScoreAll, display.getWidth(), HEIGHT, 50, HEIGHT / 8, 10);
			viewChartLayout.addView(graph);

			break;
		default:
			break;
		}
	}	

	private void shareFacebook(){
		SessionStore.restore(mFacebook, this);
		SessionEvents.addAuthListener(new LoginFacebookOK());

		Bundle params = new Bundle();
		// The feed dialog gets the app name with the subject in parentheses, the share link, a
		// description and a caption built from the score and topic.
		String name_app = getResources().getString(R.string.app_name) + " ("+ getResources().getString(R.string.mon_thi) +")" ;
		params.putString("name", name_app);
		params.putString("link", url);
		params.putString("description", getResources().getString(R.string.fb3));
		// A percent of 80 is divided by 10 and formatted with two decimals, giving 8.00.
		params.putString("caption", getResources().getString(R.string.fb1) + " " + df.format(Result.percent/10) +  " " 	+  getResources().getString(R.string.fb2) + " " + Result.topic);
		
		mFacebook.dialog(this, "feed", params, new Facebook.DialogListener() {

			@Override
			public void onFacebookError(FacebookError e) {
				CommonHelper.showWarning(AResult.this, e.getMessage());
    			
			}

			@Override
			public void onError(DialogError e) {
				CommonHelper.showWarning(AResult.this, e.getMessage());
				
			}

			@Override
			public void onComplete(Bundle values) {
				// A post counts as successful only when the returned bundle carries a non-null
				// post_id; any other result, and cancellation, show the failure toast.
				if(values.getString("post_id")!= null){
					CommonHelper.showToast(AResult.this, getResources().getString(R.string.post_thanh_cong));
				}else{
					CommonHelper.showToast(AResult.this, getResources().getString(R.string.post_that_bai));
				}
				
			}

			@Override
			public void onCancel() {
				CommonHelper.showToast(AResult.this, getResources().getString(R.string.post_that_bai));			
			}       
		});

	}
	
	/**
	 * Registered with SessionEvents; only a failed login shows a warning, and a successful one
	 * does nothing here.
	 */
	public class LoginFacebookOK implements SessionEvents.AuthListener{
		@Override
		public void onAuthFail(String error) {
			CommonHelper.showWarning(AResult.this, getResources().getString(R.string.dang_nhap_fb_that_bai));

		}

		@Override
		public void onAuthSucceed() {
		}
	}

	
	private void shareTwitter(){
		// Built the same way as the Facebook caption, but as one string with the link and
		// description joined in.
		String share_review = getResources().getString(R.string.app_name) + " (" + getResources().getString(R.string.mon_thi) +")" + url + getResources().getString(R.string.fb1) + " " 
							+ df.format(Result.percent/10) +  " " + getResources().getString(R.string.fb2)
							+ " " + Result.topic + getResources().getString(R.string.fb3);
		
		// A new TwitterApp is created on every share, and the login listener is attached before
		// authorizing.
		mTwitter = new TwitterApp(this, GlobalVariables.CONSUMER_KEY, GlobalVariables.CONSUMER_SECRET);
		mTwitter.setListener(mTwLoginDialogListener);

		// Without a token this call only starts authorization and does not post share_review; the
		// text is posted only when a token is already present.
		if (!mTwitter.hasAccessToken()) {
			mTwitter.authorize();
		} else {
			postToTwitter(share_review);
		}
	}

	private final TwitterApp.TwDialogListener mTwLoginDialogListener = new TwitterApp.TwDialogListener() {
		@Override
		public void onComplete(String value) {
			String username = mTwitter.getUsername();
			// An empty username is replaced with the blank string resource before it is logged.
			username = (username.equals("")) ? getResources().getString(R.string.blank) : username;
			Log.d("abc", "username: " + username);
		}

		@Override
		public void onError(String value) {
			Toast.makeText(AResult.this, getResources().getString(R.string.connect_fail), Toast.LENGTH_LONG).show();
			// After a connection error the token is reset, so the next share goes through
			// authorization again.
			mTwitter.resetAccessToken();
		}

	};
	
	private void postToTwitter(final String review) {
		// The status update runs off the main thread; the result is passed back as 0 for success
		// or 1 for any exception.
		new Thread() {
			@Override
			public void run() {
				int what = 0;
				try {
					mTwitter.updateStatus(review);
				} catch (Exception e) {
					what = 1;
				}
				mHandler.sendMessage(mHandler.obtainMessage(what));
			}
		}.start();
	}

	/**
	 * Runs on the main thread and turns that code into a toast; a failure also resets the Twitter
	 * token.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String content = getResources().getString(R.string.blank); 
			if (msg.what == 0) {
				content =  getResources().getString(R.string.share_success);	
			} else {
				content = getResources().getString(R.string.share_fail); 
				mTwitter.resetAccessToken();
			}
			Toast.makeText(AResult.this, content, Toast.LENGTH_SHORT).show();
		}
	};

	private void initQuickAction() {
		quick_action = new QuickAction(this);
		ActionItem chiase_fb = new ActionItem();
		chiase_fb.setTitle(getResources().getString(R.string.facebook));
		chiase_fb.setIcon(getResources().getDrawable(R.drawable.btn_fb));
		quick_action.addActionItem(chiase_fb);
		ActionItem chiase_tw = new ActionItem();
		chiase_tw.setTitle(getResources().getString(R.string.twitter));
		chiase_tw.setIcon(getResources().getDrawable(R.drawable.btn_twitter));
		quick_action.addActionItem(chiase_tw);
		
		quick_action.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			
			@Override
			public void onItemClick(int pos) {
				// The positions follow the order in which the items were added, Facebook at 0 and
				// Twitter at 1, so reordering the items means changing these cases too.
				switch(pos){
					case 0:
						shareFacebook();
					break;
					case 1:
						shareTwitter();
					break;
					default:break;
				}

			}
		});
		
	}



}
