/*
 * Runs a multiple-choice test screen. A background thread loads the questions, from local DAOs or
 * from the web service when ONLINE, and then posts to mHandler; the screen then shows one question
 * at a time with four answer slots, each shown as text or as an asset image. Choices are kept by
 * question position in two global lists: GlobalVariables.mArrAnswerYouChosen holds the chosen
 * slot, or -1 when unanswered, and GlobalVariables.arrInt holds 1 for a correct choice and 0
 * otherwise. Submitting grades the test on another thread, confirms with the user if any question
 * is unanswered, and then nop_bai saves a Result and opens AResult. A countdown timer, or a
 * stopwatch when no time limit is given, keeps MINUTES and SECONDS up to date for the saved finish
 * time.
 */
package com.evdeto.vatly.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdeto.vatly.R;
import com.evdeto.vatly.adapter.Test2Adapter;
import com.evdeto.vatly.customActivity.CustomActivity;
import com.evdeto.vatly.dao.QuizDao;
import com.evdeto.vatly.dao.ResultDao;
import com.evdeto.vatly.dao.TestDao;
import com.evdeto.vatly.helper.CommonHelper;
import com.evdeto.vatly.helper.ConfigPre;
import com.evdeto.vatly.helper.GlobalVariables;
import com.evdeto.vatly.helper.Result;
import com.evdeto.vatly.object.OAnswer;
import com.evdeto.vatly.object.OQuestion;
import com.evdeto.vatly.object.OTest;
import com.evdeto.vatly.object.Paragraph;
import com.evdeto.vatly.webservice.GetListOTestResponse;
import com.evdeto.vatly.webservice.GetListParagraphResponse;
import com.evdeto.vatly.webservice.ServiceLoadData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

/**
 * Click events from this screen's own views arrive through onClick, and taps in the all-questions
 * list arrive through onItemClick. Both paths end in beginTest, which redraws the screen for
 * questionIndex.
 */
public class ATest2 extends CustomActivity implements
		AdapterView.OnItemClickListener {

	/** Khai bao bien */
	private Animation menuSlideIn,menuSlideOut;    //Khai bao animation slide left to right...
	
	/**
	 * Created only by the offline load path. mThreadAfterTest uses it only when ONLINE is false,
	 * so it has always been set by the time it is used.
	 */
	private QuizDao quizDao = null;
	/**
	 * Holds one OTest per question in display order, filled by the load thread. beginTest reads
	 * entry questionIndex, and nop_bai hands the whole list to GlobalVariables.arrOT for the
	 * result screen.
	 */
	private ArrayList<OTest> arrOT = null;
	
	private String topic;
	private int[] topicIdList;
	private ArrayList<Integer> randomQuestionIDs;
	
	/**
	 * so_luong_cau_hoi is the question count and stays 0 if the extra is missing. After init, TIME
	 * is the limit in milliseconds, as CountDownTimer expects, or -1 for no limit; TIME_ORIGINAL
	 * keeps the limit in minutes. MINUTES and SECONDS always hold the time used, never the time
	 * remaining.
	 */
	private int so_luong_cau_hoi, MINUTES, SECONDS, TIME,questionIndex,TIME_ORIGINAL;
	/**
	 * Text in "m:ss" form. Both timers write it for the on-screen clock, and nop_bai rebuilds it
	 * from MINUTES and SECONDS before saving.
	 */
	private String time_finish = "";
	/**
	 * ONLINE chooses between the web service and the local DAOs. IS_ONE_TOPIC chooses between the
	 * sorted and the random local query.
	 */
	private boolean ONLINE = false, IS_ONE_TOPIC = false;
	private TextView lblTitle,id_tv_cauhoi_thu,id_tv_btn1,id_tv_btn2,id_tv_btn3,id_tv_btn4,id_tv_paragraph,id_tv_question_content, id_tv_timer;
	private Button id_btn_paragraph,id_btn_results_top;
	private ImageView id_img_logo,id_img_btn1,id_img_btn2,id_img_btn3,id_img_btn4,id_img_question_content,imgPicture,id_img_content;
	private Button id_btn_skip, id_btn_previous, id_btn_results, id_btn_check_all_question;
	private ViewGroup id_ly_clk1, id_ly_clk2,id_ly_clk3,id_ly_clk4, id_ly_paragraph,id_ly_check_all_question,id_ly_show_zmks, id_ly_show_img;
	ViewGroup id_ly_tablet_phone;
	
	private ResultDao resultDao;
	private ConfigPre configPre;
	
	/**
	 * Mirrors whether id_ly_check_all_question is visible. showView and hideView keep the two in
	 * step, and onClick reads it to toggle the panel.
	 */
	boolean isShowAllQuestion;
	private ListView id_lv_all_question;
    private Test2Adapter adapter;
    
    /**
     * Whole seconds, updated only by the countdown timer: TIME_TOTAL_REMAIN is the time left and
     * TIME_TOTAL_USED is TIME/1000 minus that.
     */
    int TIME_TOTAL_REMAIN,TIME_TOTAL_USED;
    int viewWidth;

	private ArrayList<OAnswer> mArrAnswers;
	private OQuestion currentQuestion;
	private OTest OT;
	/**
	 * Bitmap shown in the enlarged-image overlay. It is dropped when the overlay is closed.
	 */
	private Bitmap bmpIMG;
	/**
	 * Stays null in stopwatch mode, which is why every cancel call checks it first.
	 */
	private CountDownTimer countDownTimer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Clears the global state left by an earlier test before anything is loaded, so old
		// answers and scores cannot leak into this run.
		if (GlobalVariables.IS_AT_RESULT_SCREEN) {
			GlobalVariables.IS_AT_RESULT_SCREEN = false;
		}
		Result.reSet();
		GlobalVariables.reSet();

		// Order matters here: initComponents must find the views before addListenner attaches to
		// them, and before init writes the title and starts loading.
		setContentView(R.layout.test2);
		initComponents();
		addListenner();
		setAnimation();
		init();
		// initAdmob
		initAdmob();
	}

	/**
	 * The ad container starts hidden and is passed to the inherited initAdmob(ViewGroup) only when
	 * a network is available.
	 */
	private void initAdmob() {
		id_ly_tablet_phone = (ViewGroup) findViewById(R.id.id_ly_tablet_phone);
		id_ly_tablet_phone.setVisibility(View.GONE);
		if (CommonHelper.isNetworkAvailable(getApplicationContext())) {
			initAdmob(id_ly_tablet_phone);
		}
	}
	
	/**
	 * Shows the id_ly_show_zmks overlay while a background thread works. mHandler.handleMessage
	 * always calls removeZMK, so every message posted by the load or grading threads clears it.
	 */
	private void setZMK() {
		id_ly_show_zmks.setVisibility(View.VISIBLE);
		loadZMKS();
		id_ly_show_zmks.addView(loadingZMKS);
	}

	/**
	 * removeAllViews detaches loadingZMKS, so the next setZMK can add it again.
	 */
	private void removeZMK() {
		id_ly_show_zmks.setVisibility(View.GONE);
		id_ly_show_zmks.removeAllViews();
	}

	// Hàm init
	private void init() {
		
		// Reads the launch extras into fields and starts loading. When no topic ids are given, it
		// closes the screen without loading anything.
		configPre = ConfigPre.getConfig(getApplicationContext());
		
		Intent intent = getIntent();
		
		topic = intent.getStringExtra("TITLE");
		
		int temp =intent.getIntExtra("SO_LUONG_CAU_HOI", -1); 
		if (temp != -1) {
			so_luong_cau_hoi = temp;
		}
		// Example: a TIME extra of 15 gives TIME_ORIGINAL 15 and TIME 15 ×
		// GlobalVariables.ONE_MINUTE. A missing extra leaves TIME at -1, which later selects the
		// stopwatch.
		TIME = intent.getIntExtra("TIME", -1);
		if(TIME!=-1)
		{
			TIME_ORIGINAL = TIME;
			TIME = TIME*GlobalVariables.ONE_MINUTE;
			
		}
		
		ONLINE = intent.getBooleanExtra("ONLINE", false);
		IS_ONE_TOPIC = intent.getBooleanExtra("IS_ONE_TOPIC", false);
		
		// The question count is stored in the shared Result here; nop_bai later divides by it to
		// get the percentage.
		Result.total_question = so_luong_cau_hoi;
		
		intent.getBooleanExtra("FROM_TOPIC", false);
		
		topicIdList = intent.getIntArrayExtra("TOPIC_ID_LIST");
		
		lblTitle.setText(topic);
		
		// Without any topic id there is nothing to query, so the activity finishes straight away.
		if (topicIdList != null && topicIdList.length > 0) {
			// begin get data
			mThreadLoadData(topicIdList, so_luong_cau_hoi);

		} else {
			finish();
		}
	}
	
	/**
	 * Created on the main thread, so the background threads use it to get back to the UI. what 1
	 * carries a Boolean saying whether loading succeeded; what 0 carries the number of unanswered
	 * questions after grading.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			removeZMK();
			if(msg.what == 0) //Handler for beginMethod
			{				
				// When any question is still unanswered, the user must confirm in
				// popUp_before_result; when none is, the test is submitted at once.
				if((Integer) msg.obj > 0)
				{
					popUp_before_result(ATest2.this,null,getResources().getString(R.string.nop_bai),getResources().getString(R.string.chua_nop), getResources().getString(R.string.nop_bai_ngay));
				}
				else {
					nop_bai();
				}
			}
			else if(msg.what == 1)  //Handler for load data
			{
				
				// TIME is -1 when no limit was given, and then the stopwatch runs instead of the
				// countdown.
				// No timer runs when loading failed, as the dialog then closes the screen.
				if(TIME!=-1 && (Boolean) msg.obj) //CHECK & RUN COUNT DOWN TIMER
				{					
					TimerCountDown();
				}
				else if((Boolean) msg.obj) {
					// mStartTime is 0 only before the first start, so a repeated load message
					// cannot restart the stopwatch. removeCallbacks keeps two copies of the
					// runnable from being queued.
					if(mStartTime==0L)  //CHECK & RUN STOP WATCH
					{					
						mStartTime = SystemClock.uptimeMillis();
				        mHandlerUp.removeCallbacks(mUpdateTimeTask);
				        mHandlerUp.postDelayed(mUpdateTimeTask, 100);
					}
				}
				
				//Create & set adapter for all questions list view
				if((Boolean) msg.obj)
				{
					adapter = new Test2Adapter(getApplicationContext());				
					id_lv_all_question.setAdapter(adapter);
					
					//create row for all answers
					for (int i = 0; i < so_luong_cau_hoi; i++) {
						GlobalVariables.mArrAnswerYouChosen.add(-1);
						GlobalVariables.arrInt.add(0);
					}

					beginTest();			        
				}
				else {
					
					showDialogExternal(getResources().getString(R.string.khong_du_cau_hoi));
				}
			}
			
	    }   	
	};
	

	/**
	 * Makes fresh global lists on the calling thread before the worker starts, so the handler code
	 * and the worker fill the same new objects. Whatever the outcome, the worker ends by posting
	 * what 1.
	 */
	private void mThreadLoadData(final int[] topicIdList, final int numberOriginal) {
		
		setZMK();
		
		GlobalVariables.arrInt = new ArrayList<Integer>();
		GlobalVariables.mArrAnswerYouChosen = new ArrayList<Integer>();
		GlobalVariables.mHMapParagraph = new HashMap<Integer, String>();
		Thread background = new Thread(new Runnable() {
			public void run() {				
				synchronized (this) {
	                try {
	                    wait(1);
	                }
	                catch(InterruptedException ex){
	                    ex.printStackTrace();
	                }
				}
				boolean flag = false;
				// Offline path. Loading counts as a success only if at least the requested number
				// of ids came back. Example: asking for 20 and getting 18 leaves flag false, and
				// the user sees the not-enough-questions dialog.
				if (!ONLINE) {
					//get objects
					quizDao = new QuizDao(getApplicationContext());							
					
					if(!IS_ONE_TOPIC)
					{
						randomQuestionIDs = quizDao.getRandomQuestionID(topicIdList , numberOriginal, false);
					}
					else {
						randomQuestionIDs = quizDao.getRandomQuestionIDSortASC(topicIdList, numberOriginal, false);
					}
					
					if(randomQuestionIDs.size()>=numberOriginal)
					{
						questionIndex = 0;
						TestDao testDao = new TestDao(getApplicationContext());
						arrOT = testDao.getArrayOtest(randomQuestionIDs);	
						
						flag = true;
					}
				} else {
					// Online path. Only the first topic id is sent, and as offline, loading
					// counts as a success only if at least the requested number came back.
					ServiceLoadData sld = new ServiceLoadData();
					GetListOTestResponse response = new GetListOTestResponse(
							sld.getListOTest(topicIdList[0], numberOriginal));
					
					arrOT = response.process();
					
					GetListParagraphResponse response2 = new GetListParagraphResponse(sld.getListParagraph(topicIdList[0]));
					ArrayList<Paragraph> arrParagraph = response2.process();
					
					// Each paragraph is stored by its id so that beginTest can find it through a
					// question's paragraph id.
					if(arrParagraph.size()>0)
					{
						for (Paragraph paragraph : arrParagraph) {
							GlobalVariables.mHMapParagraph.put(paragraph.getId(), paragraph.getContent());
						}
					}
					
					flag = arrOT.size() >= numberOriginal;
				}

				Message msg = mHandler.obtainMessage(1,Boolean.valueOf(flag));
				mHandler.sendMessage(msg);
			}
		});
		// Start Thread
		background.start();
	}
	
	/**
	 * Shows the all-questions panel with the slide-in animation and records the new state in
	 * isShowAllQuestion.
	 */
	private void showView() {
		id_ly_check_all_question.setVisibility(View.VISIBLE);
		id_ly_check_all_question.startAnimation(menuSlideIn);
		isShowAllQuestion = true;
	}
	
	private void hideView() {
		id_ly_check_all_question.setVisibility(View.GONE);
		id_ly_check_all_question.startAnimation(menuSlideOut);
		isShowAllQuestion = false;
	}
	
	/**
	 * Both animations are loaded once here and reused on every toggle of the panel.
	 */
	private void setAnimation() {
		menuSlideOut = AnimationUtils.loadAnimation(this,R.anim.slide_right_to_left);
		menuSlideIn = AnimationUtils.loadAnimation(this,R.anim.slide_left_to_right);
	}

	@Override
	protected void initComponents() {
		
		id_img_content = (ImageView) findViewById(R.id.id_img_content);
		id_tv_paragraph = (TextView) findViewById(R.id.id_tv_paragraph);
		id_ly_paragraph = (ViewGroup) findViewById(R.id.id_ly_paragraph);
		id_btn_paragraph = (Button) findViewById(R.id.id_btn_paragraph);
		id_btn_results_top = (Button) findViewById(R.id.id_btn_results_top);
		// The top results button is made visible from the start, so the test can be submitted
		// before the last question.
		id_btn_results_top.setVisibility(View.VISIBLE);
		
		id_img_logo = (ImageView) findViewById(R.id.id_img_logo);
		if(GlobalVariables.IS_SHOW_LOGO)
		{
			id_img_logo.setVisibility(View.VISIBLE);			
		}
		else {
			id_img_logo.setVisibility(View.GONE);
		}
		
		id_ly_show_zmks = (ViewGroup) findViewById(R.id.id_ly_show_zmks);
		
		id_img_btn4 = (ImageView) findViewById(R.id.id_img_btn4);
		id_img_btn3 = (ImageView) findViewById(R.id.id_img_btn3);
		id_img_btn2 = (ImageView) findViewById(R.id.id_img_btn2);
		id_img_btn1 = (ImageView) findViewById(R.id.id_img_btn1);
		id_tv_btn4 = (TextView) findViewById(R.id.id_tv_btn4);
		id_tv_btn3 = (TextView) findViewById(R.id.id_tv_btn3);
		id_tv_btn2 = (TextView) findViewById(R.id.id_tv_btn2);
		id_tv_btn1 = (TextView) findViewById(R.id.id_tv_btn1);
		
		id_ly_clk1 = (ViewGroup) findViewById(R.id.id_ly_clk1);
		id_ly_clk2 = (ViewGroup) findViewById(R.id.id_ly_clk2);
		id_ly_clk3 = (ViewGroup) findViewById(R.id.id_ly_clk3);
		id_ly_clk4 = (ViewGroup) findViewById(R.id.id_ly_clk4);
		id_tv_cauhoi_thu = (TextView) findViewById(R.id.id_tv_cauhoi_thu);
		imgPicture = (ImageView) findViewById(R.id.imgPicture);
		id_ly_show_img = (ViewGroup) findViewById(R.id.id_ly_show_img);
		
		id_tv_question_content = (TextView) findViewById(R.id.id_tv_question_content);
		lblTitle = (TextView) findViewById(R.id.lblTitle);
		
		id_btn_check_all_question = (Button) findViewById(R.id.id_btn_check_all_question);
		id_ly_check_all_question = (ViewGroup) findViewById(R.id.id_ly_check_all_question);
		
		id_lv_all_question = (ListView) findViewById(R.id.id_lv_all_question);
		
		id_img_question_content = (ImageView) findViewById(R.id.id_img_question_content);
		
		id_btn_skip = (Button) findViewById(R.id.id_btn_skip);
		id_btn_previous = (Button) findViewById(R.id.id_btn_previous);
		id_btn_results = (Button) findViewById(R.id.id_btn_results);
		
		// Starts the flag from the panel's visibility as set by the layout, so the first toggle
		// goes the right way.
		isShowAllQuestion = id_ly_check_all_question.getVisibility()==View.VISIBLE;
		
		id_tv_timer = (TextView) findViewById(R.id.id_tv_timer);
	}
	@Override
	protected void addListenner() {
		
		// Every listener here is this activity, so all these clicks go through onClick. The
		// listener on id_img_question_content is set separately in beginTest.
		id_btn_paragraph.setOnClickListener(this);
		id_btn_results_top.setOnClickListener(this);
		id_ly_show_zmks.setOnClickListener(this);
		id_ly_check_all_question.setOnClickListener(this);
		id_btn_check_all_question.setOnClickListener(this);
		
		id_ly_clk1.setOnClickListener(this);
		id_ly_clk2.setOnClickListener(this);
		id_ly_clk3.setOnClickListener(this);
		id_ly_clk4.setOnClickListener(this);
		
		id_btn_previous.setOnClickListener(this);
		id_btn_skip.setOnClickListener(this);
		id_btn_results.setOnClickListener(this);
		
		id_lv_all_question.setOnItemClickListener(this);
		id_ly_show_img.setOnClickListener(this);
	}
	
	/**
	 * Saves the finished attempt and opens AResult. It expects Result.number_correct to be set
	 * already, which mThreadAfterTest does.
	 */
	private void nop_bai() 
	{
		Result.topic = topic;
		Result.level = configPre.getLevel();
		Result.packagequestion = Result.total_question;
		// Integer division truncates the result. Example: 7 correct out of 15 gives 700 / 15 = 46.
		Result.percent = (Result.number_correct * 100) / Result.total_question;
		Result.upload = 0; // not upload
		Result.created = getToday(); // today
		Result.on_off = configPre.getContent();
		// MINUTES and SECONDS come from whichever timer ran. Example: 3 minutes and 5 seconds are
		// saved as "3:05".
		time_finish = MINUTES + ":" + String.format("%02d", SECONDS);
		Result.time_finish = time_finish;

		resultDao = new ResultDao(getApplicationContext());
		resultDao.addResult(Result.topic, Result.level,
				Result.packagequestion, Result.percent, Result.upload,
				Result.created, Result.user_id, Result.on_off,
				Result.time_finish);

		// Update arrOT for global variable
		GlobalVariables.arrOT = arrOT;

		// Stop the timers so the test is not submitted again after leaving
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		mHandlerUp.removeCallbacks(mUpdateTimeTask);

		// Finishing after starting AResult removes the test screen from the back stack.
		startActivity(new Intent(getApplicationContext(), AResult.class));
		finish();
	}
	
	// counttimer
	private void TimerCountDown()
	{
		// Counts down TIME in one-second ticks. The clock shows the time left, while MINUTES and
		// SECONDS track the time used. Example: with TIME 600000 and 540000 ms left, seconds is
		// 540 and the clock shows "9:00"; TIME_TOTAL_USED is 600 - 540 = 60, so MINUTES is 1 and
		// SECONDS is 0.
		countDownTimer = new CountDownTimer(TIME, 1000){
            public void onTick(long millisUntilFinished){
            	int seconds = (int) (millisUntilFinished / 1000);
                TIME_TOTAL_REMAIN = seconds;
                int minutes = seconds/60;
    			seconds = seconds % 60;
    			// calculate used minutes & seconds
    			TIME_TOTAL_USED = TIME/1000 - TIME_TOTAL_REMAIN;
    			MINUTES = TIME_TOTAL_USED/60;
    			SECONDS = TIME_TOTAL_USED % 60;
    			
    			time_finish = minutes + ":"+ String.format("%02d", seconds);
    			id_tv_timer.setText(time_finish);
            }
            public void onFinish(){
                // At expiry the time used is set to exactly the full limit, for example "15:00",
                // instead of coming from the last tick.
                MINUTES = TIME_ORIGINAL;
    			SECONDS = 0;
    			// Dismiss dialog
    			if (dialog != null && dialog.isShowing()) {
    				dialog.dismiss();
    			}
    			// nop_bai expects the score, as mThreadAfterTest counts it for the submit buttons
    			Result.number_correct = Collections.frequency(GlobalVariables.arrInt, 1);
                nop_bai();
            }
        }.start();
	}
	
	/**
	 * Shows a message that cannot be cancelled. Its only button also finishes the activity, so
	 * this dialog always ends the test screen.
	 */
	private void showDialogExternal(String msgTxt) {		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msgTxt)
				.setCancelable(false)
				.setNegativeButton(getResources().getString(R.string.dong_y),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								finish();	
							}
			});
		AlertDialog alert = builder.create();
		alert.show();
		// The message view is looked up after show, then centred.
		TextView messageText = (TextView)alert.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);
	}
	
	/**
	 * Highlights the one answer slot matching index 0 to 3. Any other value, such as -1 for
	 * unanswered, clears all four highlights.
	 */
	private void setSelectedBtnAnswer(int index)
	{
		if(index==0) //answer 1 chosen
		{
			id_ly_clk1.setSelected(true);
			id_ly_clk2.setSelected(false);
			id_ly_clk3.setSelected(false);
			id_ly_clk4.setSelected(false);
		}
		else if(index==1) //answer 2 chosen
		{
			id_ly_clk1.setSelected(false);
			id_ly_clk2.setSelected(true);
			id_ly_clk3.setSelected(false);
			id_ly_clk4.setSelected(false);
		}
		else if(index==2)  //answer 3 chosen
		{
			id_ly_clk1.setSelected(false);
			id_ly_clk2.setSelected(false);
			id_ly_clk3.setSelected(true);
			id_ly_clk4.setSelected(false);
		}
		else if(index==3)   //answer 4 chosen
		{
			id_ly_clk1.setSelected(false);
			id_ly_clk2.setSelected(false);
			id_ly_clk3.setSelected(false);
			id_ly_clk4.setSelected(true);
		}
		else {
			id_ly_clk1.setSelected(false);
			id_ly_clk2.setSelected(false);
			id_ly_clk3.setSelected(false);
			id_ly_clk4.setSelected(false);
		}
	}
	
	private void beginTest() 
	{	
		if(id_btn_results_top.getVisibility()==View.GONE) //still has no chosen
		{
			if(GlobalVariables.mArrAnswerYouChosen.contains(-1))
			{
				id_btn_results_top.setVisibility(View.VISIBLE);  //set show button result
			}
			else {  //has complete all chosen															
				
				id_btn_results_top.setVisibility(View.VISIBLE);	//set show button result
			}
		}
		
		
		//Check begin index
		if(questionIndex<0 || questionIndex>so_luong_cau_hoi-1)
		{																		
			showDialogExternal(getResources().getString(R.string.co_loi_xay_ra));
		}
		else { //OK-ok
			
			//hide or show previous button
			if(questionIndex==0)
			{
				id_btn_previous.setVisibility(View.GONE); //hide previous button	
			}
			else { //set visible previous button
				id_btn_previous.setVisibility(View.VISIBLE);
				if(questionIndex%15 == 0)				
				{					
				}
			}
			
			// At the last question the skip button is swapped for the results button; on every
			// other question it is the other way round.
			if(questionIndex==so_luong_cau_hoi-1) //if question index at last index
			{
				id_btn_skip.setVisibility(View.GONE);
				id_btn_results.setVisibility(View.VISIBLE);
			}
			else {  //else if questionIndex != last
				id_btn_skip.setVisibility(View.VISIBLE);
				id_btn_results.setVisibility(View.GONE);
			}
			OT = arrOT.get(questionIndex);
			
			id_tv_cauhoi_thu.setText(getResources().getString(R.string.cau_thu) + " " +(questionIndex+1));
	        					
			currentQuestion = OT.getQuestion();
			mArrAnswers = OT.getAnswers();
			
			//Set question content
			id_tv_question_content.setText(currentQuestion.getContent());
			
			//IS HAS PARAGRAPH
			if(currentQuestion.getParagraph_id()!=-1)
			{
				id_btn_paragraph.setVisibility(View.VISIBLE);
				id_ly_paragraph.setVisibility(View.VISIBLE);
				// The stored paragraph is first tried as an asset image name. If no bitmap comes
				// back, the same string is shown as text. A paragraph id that is not in the map
				// hides the paragraph section.
				if(GlobalVariables.mHMapParagraph.get(currentQuestion.getParagraph_id())!=null)
				{	
					id_btn_paragraph.setText(getResources().getString(R.string.an_hoi_thoai));
					
					Bitmap bitmap = CommonHelper.getBitmapFromAsset(GlobalVariables.mHMapParagraph.get(currentQuestion.getParagraph_id()), getApplicationContext());
					if(bitmap!=null)
					{
						id_img_content.setVisibility(View.VISIBLE);
						id_img_content.setImageBitmap(bitmap);
						id_tv_paragraph.setVisibility(View.GONE);
					}
					else {
						id_tv_paragraph.setVisibility(View.VISIBLE);
						id_img_content.setVisibility(View.GONE);
						id_tv_paragraph.setText(GlobalVariables.mHMapParagraph.get(currentQuestion.getParagraph_id()));
						id_tv_paragraph.setTextColor(Color.BLACK);
					}
				}
				else {
						id_btn_paragraph.setVisibility(View.GONE);		
						id_ly_paragraph.setVisibility(View.GONE);	
				}
			}
			else {
				id_btn_paragraph.setVisibility(View.GONE);	
				id_ly_paragraph.setVisibility(View.GONE);
				id_btn_paragraph.setText(getResources().getString(R.string.hien_hoi_thoai));
			}

			//Set the first
			if(mArrAnswers.get(0).getImg().equalsIgnoreCase(""))
			{
				id_tv_btn1.setText(mArrAnswers.get(0).getContent());				
				id_img_btn1.setVisibility(View.GONE);
				id_tv_btn1.setVisibility(View.VISIBLE);
			}
			else {
				id_tv_btn1.setVisibility(View.GONE);				
				id_img_btn1.setVisibility(View.VISIBLE);
				id_img_btn1.setImageBitmap(CommonHelper.getBitmapFromAsset(mArrAnswers.get(0).getImg(), getApplicationContext()));
			}
			
			//Set second
			if(mArrAnswers.get(1).getImg().equalsIgnoreCase(""))
			{
				id_tv_btn2.setText(mArrAnswers.get(1).getContent());
				id_img_btn2.setVisibility(View.GONE);
				id_tv_btn2.setVisibility(View.VISIBLE);
			}
			else {
				id_tv_btn2.setVisibility(View.GONE);
				id_img_btn2.setVisibility(View.VISIBLE);
				id_img_btn2.setImageBitmap(CommonHelper.getBitmapFromAsset(mArrAnswers.get(1).getImg(), getApplicationContext()));
			}
							
			//Set third
			if(mArrAnswers.get(2).getImg().equalsIgnoreCase(""))
			{
				id_tv_btn3.setText(mArrAnswers.get(2).getContent());
				id_img_btn3.setVisibility(View.GONE);
				id_tv_btn3.setVisibility(View.VISIBLE);
			}
			else {
				id_tv_btn3.setVisibility(View.GONE);
				id_img_btn3.setVisibility(View.VISIBLE);
				id_img_btn3.setImageBitmap(CommonHelper.getBitmapFromAsset(mArrAnswers.get(2).getImg(), getApplicationContext()));
			}
	        
	        //Set forth
	        if(mArrAnswers.get(3).getImg().equalsIgnoreCase(""))
			{
	        	id_tv_btn4.setText(mArrAnswers.get(3).getContent());
	        	id_img_btn4.setVisibility(View.GONE);
	        	id_tv_btn4.setVisibility(View.VISIBLE);
			}
			else {
				id_tv_btn4.setVisibility(View.GONE);
	        	id_img_btn4.setVisibility(View.VISIBLE);
	        	id_img_btn4.setImageBitmap(CommonHelper.getBitmapFromAsset(mArrAnswers.get(3).getImg(), getApplicationContext()));
			}
	        				
	        //Set image question content if has
	        if(!currentQuestion.getImg_content().trim().equalsIgnoreCase(""))
	        {
	        	id_tv_question_content.setVisibility(View.GONE);	 
	        	id_img_question_content.setVisibility(View.VISIBLE);
	        	id_img_question_content.setImageBitmap(CommonHelper.getBitmapFromAsset(currentQuestion.getImg_content(), getApplicationContext()));
	        	
	        	//CLICK IMAGE FOR ENLARGE
	        	id_img_question_content.setOnClickListener(new OnClickListener() {		
					public void onClick(View v) {
						if (id_ly_show_img.getVisibility() == View.GONE) 
						{
							id_ly_show_img.setVisibility(View.VISIBLE);
							bmpIMG = CommonHelper.getBitmapFromAsset(OT.getQuestion().getImg_content().toLowerCase(), getApplicationContext());
							imgPicture.setImageBitmap(bmpIMG);
						}
					}
				});        	
	        }
	        else {
				id_tv_question_content.setVisibility(View.VISIBLE);
				id_img_question_content.setVisibility(View.GONE);
			}
	        
			//setSelectedBtnAnswer
			setSelectedBtnAnswer(GlobalVariables.mArrAnswerYouChosen.get(questionIndex));
		}
	}
	
	//Answer chosen
	private void chosenAnswer(int index)
	{
		//Check begin index
		if(questionIndex<0 || questionIndex>so_luong_cau_hoi-1)
		{																		
			showDialogExternal(getResources().getString(R.string.co_loi_xay_ra));
		}
		else 
		{
			//if user has chosen an answer
			if(index!=-1 && index!=-2) //handle chosen answer
			{
				//CHECK TRUE CHOSEN
				GlobalVariables.mArrAnswerYouChosen.set(questionIndex, index);
				// An answer counts as correct only when getIstrue() is 1. The result goes both
				// onto the question itself, which mThreadAfterTest saves offline, and into arrInt,
				// which is used for counting.
				if(mArrAnswers.get(index).getIstrue()==1)
				{
					currentQuestion.setAnswerofyou(true);
					GlobalVariables.arrInt.set(questionIndex, 1);
				}
				else
				{
					currentQuestion.setAnswerofyou(false);
					GlobalVariables.arrInt.set(questionIndex, 0);
				}
			}
			
			//BUTTON SKIP
			if(index!=-2) //NOT TOUCH PREVIOUS BUTTON
			{
				// Moves to the next question. On the last question it stays, refreshes the
				// highlight and makes sure results and previous are shown while skip is hidden.
				if(questionIndex<so_luong_cau_hoi-1) //NOT AT LAST INDEX
				{
					questionIndex++;
					beginTest();			
				}
				else  //AT LAST
				{
					setSelectedBtnAnswer(GlobalVariables.mArrAnswerYouChosen.get(questionIndex));
					if(id_btn_skip.getVisibility()==View.VISIBLE)
					{
						id_btn_skip.setVisibility(View.GONE);
					}
					if(id_btn_results.getVisibility()==View.GONE)
					{
						id_btn_results.setVisibility(View.VISIBLE);
					}
					
					if(id_btn_previous.getVisibility()==View.GONE)
					{
						id_btn_previous.setVisibility(View.VISIBLE);
					}			
				}
			}
			
			//BUTTON FOR PREVIOUS
			if(index==-2) //TOUCH PREVIOUS BUTTON
			{
				// Moves back one question. On the first question it only resets the buttons: skip
				// shown, results and previous hidden.
				if(questionIndex>0) //NOT AT BEGINING INDEX
				{
					questionIndex--;
					beginTest();			
				}
				else	//AT FIRST INDEX
				{
					setSelectedBtnAnswer(GlobalVariables.mArrAnswerYouChosen.get(questionIndex));
					if(id_btn_skip.getVisibility()==View.GONE)
					{
						id_btn_skip.setVisibility(View.VISIBLE);
					}
					if(id_btn_results.getVisibility()==View.VISIBLE)
					{
						id_btn_results.setVisibility(View.GONE);
					}
					
					if(id_btn_previous.getVisibility()==View.VISIBLE)
					{
						id_btn_previous.setVisibility(View.GONE);
					}
				}
			}
			
			//Update result
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Routes every click registered in addListenner. Both results buttons submit, previous and
	 * skip pass -2 and -1, and the four answer slots pass 0 to 3 to chosenAnswer.
	 */
	public void onClick(View v) {
		switch (v.getId()) {		
		case R.id.id_btn_check_all_question:
			if (isShowAllQuestion) {
				hideView();
			} else {
				showView();
			}
			break;
		case R.id.id_btn_paragraph:
			if (id_ly_paragraph.getVisibility() == View.VISIBLE) 
			{
				id_btn_paragraph.setText(getResources().getString(R.string.hien_hoi_thoai));
				id_ly_paragraph.setVisibility(View.GONE);
			}
			else
			{
				id_btn_paragraph.setText(getResources().getString(R.string.an_hoi_thoai));
				id_ly_paragraph.setVisibility(View.VISIBLE);			
			}			
			break;		
		case R.id.id_btn_results_top:
			mThreadAfterTest();
			break;
		case R.id.id_ly_show_img:
			if (id_ly_show_img.getVisibility() == View.VISIBLE) 
			{
				id_ly_show_img.setVisibility(View.GONE);
				// Closing the overlay also drops the reference to the enlarged bitmap.
				bmpIMG = null;
			}
			break;
		case R.id.id_ly_check_all_question:
			// A tap on the open panel's own area closes it.
			if (isShowAllQuestion) {
				hideView();
			} 
			break;
		case R.id.id_btn_results:
			mThreadAfterTest();
			break;
		case R.id.id_btn_previous:
			chosenAnswer(-2);
			break;
		case R.id.id_btn_skip:
			chosenAnswer(-1);
			break;
		case R.id.id_ly_clk1:
			chosenAnswer(0);
			break;
		case R.id.id_ly_clk2:
			chosenAnswer(1);
			break;
		case R.id.id_ly_clk3:
			chosenAnswer(2);
			break;
		case R.id.id_ly_clk4:
			chosenAnswer(3);
			break;
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// A list position is the same as a question index, so this jumps straight to that
		// question.
		questionIndex = position;
		beginTest();
		 
	}
	
	/**
	 * Grades the test off the main thread. It saves the answered questions when offline, counts
	 * the 1 values in arrInt into Result.number_correct, counts the -1 values in
	 * mArrAnswerYouChosen, and posts what 0. Example: 20 questions with 3 skipped post 3, which
	 * brings up the confirmation popup.
	 */
	private void mThreadAfterTest() {		
		
		setZMK();
		Thread background = new Thread(new Runnable() {
			public void run() {
				ArrayList<OQuestion> questions = new ArrayList<>();
				
				for (int i = 0; i < arrOT.size(); i++) {
					questions.add(arrOT.get(i).getQuestion());
				}
				
				if (!ONLINE) {
					//update to db
					quizDao.updateAnswerById(getApplicationContext(), questions);
				} 
				// calculate marks
				Result.number_correct = 0;
				// The count is reset first, so submitting again after cancelling the confirmation
				// does not add to the old total.
				for (int i = 0; i < GlobalVariables.arrInt.size(); i++) {
					if (GlobalVariables.arrInt.get(i) == 1) {
						Result.number_correct++;
					}
				}
				
				int chwachon = 0;
				for (Integer chon : GlobalVariables.mArrAnswerYouChosen) {
					if(chon == -1)
					{
						chwachon++;
					}
				}

				Message msg = mHandler.obtainMessage(0,Integer.valueOf(chwachon));
				mHandler.sendMessage(msg);
			}
		});

		// Start Thread
		background.start();
	}
	
	private String getToday() {
		// The date is formatted as day/month/year, for example 05/03/2024, which is what nop_bai
		// stores as Result.created.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		return sdf.format(new Date());
	}
	
	//Catch event when click back button in device
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never reaches super here, so the screen closes only through the OK button of the
		// popup.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{			
			popUp(this,getResources().getString(R.string.app_name),getResources().getString(R.string.dung_thi_phai_khong),getResources().getString(R.string.thi_tiep) ,getResources().getString(R.string.dung_thi));
			return false;
		}
		else {
			return super.onKeyDown(keyCode, event);
		}
		
	}
	
	/**
	 * Shared by both popups so that the countdown's onFinish can dismiss whichever one is open.
	 */
	Dialog dialog = null;
	/**
	 * Cancel keeps the test running. OK leaves without saving: it resets the global state, stops
	 * whichever timer is running and finishes the activity.
	 */
	private void popUp(Context context,String head,String body,String cancel,String ok)
	{
		dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog);
        
        TextView id_tv_title = (TextView)  dialog.findViewById(R.id.id_tv_title);
		if(head!=null) {		
			id_tv_title.setText(head);	
		}
		
		TextView id_tv_body = (TextView)  dialog.findViewById(R.id.id_tv_body);
		if(body!=null) {		
			id_tv_body.setText(body);	
		}
        
        //click cancel
        Button id_btn_cancel = (Button)  dialog.findViewById(R.id.id_btn_cancel);
        id_btn_cancel.setText(cancel);
        id_btn_cancel.setOnClickListener(new OnClickListener() {					
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
        //click ok : dismiss dialog and quit the test
        Button id_btn_ok = (Button)  dialog.findViewById(R.id.id_btn_ok);
        id_btn_ok.setText(ok);
		id_btn_ok.setOnClickListener(new OnClickListener() {					
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
				if(GlobalVariables.IS_AT_RESULT_SCREEN)
				{
					GlobalVariables.IS_AT_RESULT_SCREEN = false;
				}					
				Result.reSet();
				GlobalVariables.reSet();
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				mHandlerUp.removeCallbacks(mUpdateTimeTask);
				finish();
				
			}
		});
		dialog.show();
	}
	
	/**
	 * Confirms submitting while some questions are unanswered. Cancel goes back to the test, and
	 * OK submits through nop_bai.
	 */
	private void popUp_before_result(Context context,String head,String body,String cancel,String ok)
	{
		dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog);
        
        TextView id_tv_title = (TextView)  dialog.findViewById(R.id.id_tv_title);
		if(head!=null) {		
			id_tv_title.setText(head);	
		}
		
		TextView id_tv_body = (TextView)  dialog.findViewById(R.id.id_tv_body);
		if(body!=null) {		
			id_tv_body.setText(body);	
		}
        
        //click cancel
        Button id_btn_cancel = (Button)  dialog.findViewById(R.id.id_btn_cancel);
        id_btn_cancel.setText(cancel);
        id_btn_cancel.setOnClickListener(new OnClickListener() {					
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
        //click ok : dismiss dialog and come back result
        Button id_btn_ok = (Button)  dialog.findViewById(R.id.id_btn_ok);
        id_btn_ok.setText(ok);
		id_btn_ok.setOnClickListener(new OnClickListener() {					
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				nop_bai();
			}
		});
		dialog.show();
	}
	
	/* Stop watch*/
	private Handler mHandlerUp = new Handler();
	/**
	 * Kept at 0 until the stopwatch starts; mHandler checks this value so the stopwatch is started
	 * only once.
	 */
	private long mStartTime = 0L;
		
	 /**
	  * Computes the time since mStartTime and posts itself again every 200 ms until
	  * removeCallbacks stops it in nop_bai or popUp. Example: 125400 ms elapsed gives 125 seconds,
	  * so MINUTES is 2, SECONDS is 5 and the clock shows "2:05".
	  */
	 private Runnable mUpdateTimeTask = new Runnable() {
	        public void run() {
	           
	            final long start = mStartTime;
	            long millis = SystemClock.uptimeMillis() - start;
	            int seconds = (int) (millis / 1000);
	            int minutes = seconds / 60;
	            seconds     = seconds % 60;
	            
	            MINUTES = minutes;
	            SECONDS = seconds;

			    time_finish = minutes + ":"+ String.format("%02d", seconds);
			    id_tv_timer.setText(time_finish);
	 
	            mHandlerUp.postDelayed(this, 200);
	        }
	    };
	    
	    /*END STOP WATCH*/
}
