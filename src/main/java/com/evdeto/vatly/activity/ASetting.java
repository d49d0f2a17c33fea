/*
 * Shows and edits quiz settings: question count, which answers get an explanation, difficulty
 * level, a timer with preset durations, sound, vibration, and offline or online content. onCreate
 * inflates the layout, looks up the views, registers this activity as the click listener for all
 * of them and greys the question, explanation and timer labels, then reads stored values from
 * ConfigPre and marks the matching buttons. Each option group works as a single choice: one helper
 * per option sets the field, resets the group's text to grey, then selects and whitens one button
 * and deselects the rest. onClick updates the fields and then writes all eight values back to
 * ConfigPre on every click.
 */
package com.evdeto.vatly.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.evdeto.vatly.R;
import com.evdeto.vatly.customActivity.CustomActivity;
import com.evdeto.vatly.helper.ConfigPre;
import com.evdeto.vatly.helper.GlobalVariables;

/**
 * Serves as the single OnClickListener for every setting button, so each click runs through
 * onClick and its id switch.
 */
public class ASetting extends CustomActivity {
	private Button btn_question_10, btn_question_20, btn_question_30, btn_question_40, btn_question_50, btn_question_60;
	private ToggleButton btn_sound, btn_vibration;
	private Button btn_wrong, btn_both, btn_none;
	private Button btn_easy, btn_medi, btn_diff;
	private ToggleButton btn_time;
	private Button btn_second_10, btn_second_30, btn_second_60, btn_second_90;
	private ToggleButton btn_online, btn_offline;
	/**
	 * Start at 1 but are overwritten in loadConfig with whatever ConfigPre returns, even when that
	 * value matches no button.
	 */
	private int numQuestion = 1;
	private int explain = 1;
	private int second = 1;
	private int level = 1;
	private ViewGroup grSecond;
	private ConfigPre configPre;
	// 1 = offline content, 2 = online content
	private int currentContent;
	/**
	 * Mirror the sound, timer and vibration toggles; onClick updates them and saves them.
	 */
	private boolean currentSound;
	private boolean currentTime;
	private boolean currentVibration;
	private ImageView id_img_logo;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        // Views must be looked up before listeners are attached and before loadConfig marks them,
        // or those calls would hit null fields; addListenner greys the labels before loadConfig
        // whitens the stored choices.
        initComponents();
        addListenner();
        loadConfig();
    }
	
    private void loadConfig(){
    	// The configPre assigned here is also what onClick uses to save, so loadConfig has to run
    	// before any click is handled.
    	configPre = ConfigPre.getConfig(getApplicationContext());
		numQuestion = configPre.getNumQuestion();
		// A stored count other than 10 to 60 in steps of 10 leaves every question button
		// unselected and grey, while numQuestion still keeps that value and onClick later saves it
		// unchanged.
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
		
		explain = configPre.getExplaination();
		switch (explain) {
		case 1:
			explainWrong1();
			break;
		case 2:
			explainBoth2();
			break;
		case 3:
			explainNone3();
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
		
		// Stored codes are 100, 300, 600 and 900 for the 10, 30, 60 and 90 buttons, matching what
		// second10 to second90 assign.
		second = configPre.getSecond();
		switch (second) {
		case 100:
			second10();
			break;
		case 300:
			second30();
			break;
		case 600:
			second60();
			break;
		case 900:
			second90();
			break;
		default:
			break;
		}
		
		
		currentSound = configPre.getSound();
		currentTime = configPre.getTimer();
		currentVibration = configPre.getVibration();
		
		// setChecked does not call the OnClickListener, so restoring toggle state here triggers no
		// save.
		if(currentSound == true){
			btn_sound.setChecked(true);
		}else{
			btn_sound.setChecked(false);
		}
		
		if(currentVibration == true){
			btn_vibration.setChecked(true);
		}else{
			btn_vibration.setChecked(false);
		}
		
		// The duration buttons in grSecond are shown only while the timer is on.
		if(currentTime == true){
			btn_time.setChecked(true);
			grSecond.setVisibility(View.VISIBLE);
		}else{
			btn_time.setChecked(false);
			grSecond.setVisibility(View.GONE);
		}
		
		currentContent = configPre.getContent();
		// A stored value other than 1 or 2 leaves both toggles as the layout defines them.
		if(currentContent == 1){
			btn_offline.setChecked(true);
			btn_online.setChecked(false);
		}else if(currentContent == 2){
			btn_offline.setChecked(false);
			btn_online.setChecked(true);
		}
    	
    }
    
	@Override
	public void initComponents() {
		id_img_logo = (ImageView) findViewById(R.id.id_img_logo);
		// Visibility of the logo follows the global flag, checked once when the screen is built.
		if(GlobalVariables.IS_SHOW_LOGO){
			id_img_logo.setVisibility(View.VISIBLE);
		}else{
			id_img_logo.setVisibility(View.GONE);
		}
		
		btn_question_10 = (Button) findViewById(R.id.id_btn_10_question);
		btn_question_20 = (Button) findViewById(R.id.id_btn_20_question);
		btn_question_30 = (Button) findViewById(R.id.id_btn_30_question);
		btn_question_40 = (Button) findViewById(R.id.id_btn_40_question);
		btn_question_50 = (Button) findViewById(R.id.id_btn_50_question);
		btn_question_60 = (Button) findViewById(R.id.id_btn_60_question);

		btn_sound = (ToggleButton) findViewById(R.id.id_swt_sound);
		btn_vibration = (ToggleButton) findViewById(R.id.id_swt_vibration);

		btn_wrong = (Button) findViewById(R.id.id_btn_wrong);
		btn_both = (Button) findViewById(R.id.id_btn_both);
		btn_none = (Button) findViewById(R.id.id_btn_none);

		btn_easy = (Button) findViewById(R.id.id_btn_easy);
		btn_medi = (Button) findViewById(R.id.id_btn_medi);
		btn_diff = (Button) findViewById(R.id.id_btn_diff);

		btn_time = (ToggleButton) findViewById(R.id.id_swt_timer);
		btn_second_10 = (Button) findViewById(R.id.id_btn_second_10);
		btn_second_30 = (Button) findViewById(R.id.id_btn_second_30);
		btn_second_60 = (Button) findViewById(R.id.id_btn_second_60);
		btn_second_90 = (Button) findViewById(R.id.id_btn_second_90);

		btn_online = (ToggleButton) findViewById(R.id.id_swt_online);
		btn_offline = (ToggleButton) findViewById(R.id.id_swt_offline);

		grSecond = (ViewGroup) findViewById(R.id.grpSeconds);
	}

	@Override
	public void addListenner() {
		// All these route to onClick, which tells the buttons apart by view id.
		btn_question_10.setOnClickListener(this);
		btn_question_20.setOnClickListener(this);
		btn_question_30.setOnClickListener(this);
		btn_question_40.setOnClickListener(this);
		btn_question_50.setOnClickListener(this);
		btn_question_60.setOnClickListener(this);

		btn_sound.setOnClickListener(this);
		btn_vibration.setOnClickListener(this);

		btn_wrong.setOnClickListener(this);
		btn_both.setOnClickListener(this);
		btn_none.setOnClickListener(this);

		btn_easy.setOnClickListener(this);
		btn_medi.setOnClickListener(this);
		btn_diff.setOnClickListener(this);

		btn_time.setOnClickListener(this);
		btn_second_10.setOnClickListener(this);
		btn_second_30.setOnClickListener(this);
		btn_second_60.setOnClickListener(this);
		btn_second_90.setOnClickListener(this);

		btn_online.setOnClickListener(this);
		btn_offline.setOnClickListener(this);

		// Default btn
		setColorDefault1();
		setColorDefault2();
		setColorDefault3();
	}

	/**
	 * Opaque grey marks an unselected label; the selection helpers call this first and then set
	 * only the chosen button to white.
	 */
	private void setColorDefault1() {
		btn_question_10.setTextColor(Color.argb(255, 99, 101, 99));
		btn_question_20.setTextColor(Color.argb(255, 99, 101, 99));
		btn_question_30.setTextColor(Color.argb(255, 99, 101, 99));
		btn_question_40.setTextColor(Color.argb(255, 99, 101, 99));
		btn_question_50.setTextColor(Color.argb(255, 99, 101, 99));
		btn_question_60.setTextColor(Color.argb(255, 99, 101, 99));
	}

	private void setColorDefault2() {
		btn_wrong.setTextColor(Color.argb(255, 99, 101, 99));
		btn_both.setTextColor(Color.argb(255, 99, 101, 99));
		btn_none.setTextColor(Color.argb(255, 99, 101, 99));
	}

	/**
	 * Same grey reset for the level group, used by levelEasy, levelMedi and levelDiff.
	 */
	private void setTextColorLevel() {
		btn_easy.setTextColor(Color.argb(255, 99, 101, 99));
		btn_medi.setTextColor(Color.argb(255, 99, 101, 99));
		btn_diff.setTextColor(Color.argb(255, 99, 101, 99));
	}

	private void setColorDefault3() {
		btn_second_10.setTextColor(Color.argb(255, 99, 101, 99));
		btn_second_30.setTextColor(Color.argb(255, 99, 101, 99));
		btn_second_60.setTextColor(Color.argb(255, 99, 101, 99));
		btn_second_90.setTextColor(Color.argb(255, 99, 101, 99));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	// THIET LAP SO CAU HOI VA GIAI THICH
	private void question10() {
		// With 20 selected, clicking 10 greys all six labels, so the old white 20 turns grey, then
		// selects 10 and makes it white while deselecting the other five.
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

	private void explainWrong1() {
		// The codes 1, 2 and 3 are the same ones loadConfig switches on, so both places must
		// change together.
		explain = 1; // cau tra loi sai
		setColorDefault2();
		btn_wrong.setSelected(true);
		btn_wrong.setTextColor(Color.WHITE);
		btn_both.setSelected(false);
		btn_none.setSelected(false);
	}

	private void explainBoth2() {
		explain = 2; // cau tra loi sai hoac dung
		setColorDefault2();
		btn_both.setSelected(true);
		btn_both.setTextColor(Color.WHITE);
		btn_wrong.setSelected(false);
		btn_none.setSelected(false);
	}

	private void explainNone3() {
		explain = 3; // khong giai thich
		setColorDefault2();
		btn_none.setSelected(true);
		btn_none.setTextColor(Color.WHITE);
		btn_both.setSelected(false);
		btn_wrong.setSelected(false);
	}

	// THIET LAP DO KHO DE CHO CAU HOI
	private void levelEasy() {
		// Level codes 1 to 3 match the cases in loadConfig.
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

	// TIMER
	private void second10() {
		// Stores 100, not 10; loadConfig maps 100 back to this button, so the two must be changed
		// together.
		second = 100;
		setColorDefault3();
		btn_second_10.setSelected(true);
		btn_second_10.setTextColor(Color.WHITE);
		btn_second_30.setSelected(false);
		btn_second_60.setSelected(false);
		btn_second_90.setSelected(false);
	}

	private void second30() {
		second = 300;
		setColorDefault3();
		btn_second_30.setSelected(true);
		btn_second_30.setTextColor(Color.WHITE);
		btn_second_10.setSelected(false);
		btn_second_60.setSelected(false);
		btn_second_90.setSelected(false);
	}

	private void second60() {
		second = 600;
		setColorDefault3();
		btn_second_60.setSelected(true);
		btn_second_60.setTextColor(Color.WHITE);
		btn_second_10.setSelected(false);
		btn_second_30.setSelected(false);
		btn_second_90.setSelected(false);
	}

	private void second90() {
		second = 900;
		setColorDefault3();
		btn_second_90.setSelected(true);
		btn_second_90.setTextColor(Color.WHITE);
		btn_second_10.setSelected(false);
		btn_second_30.setSelected(false);
		btn_second_60.setSelected(false);
	}

	@Override
	public void onClick(View v) {
		// Every branch only changes fields and view state; saving happens once after the switch.
		switch (v.getId()) {
		// Câu hỏi
		case R.id.id_btn_10_question:
			question10();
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
		// Khi chọn câu trả lời
		case R.id.id_btn_wrong:
			explainWrong1();
			break;
		case R.id.id_btn_both:
			explainBoth2();
			break;
		case R.id.id_btn_none:
			explainNone3();
			break;
		// Mức độ câu hỏi
		case R.id.id_btn_easy:
			levelEasy();
			break;
		case R.id.id_btn_medi:
			levelMedi();
			break;
		case R.id.id_btn_diff:
			levelDiff();
			break;
		// Off and On
		case R.id.id_swt_sound:
			// By the time onClick runs the toggle has already flipped, so isChecked gives the new
			// state.
			if (btn_sound.isChecked()) {
				currentSound = true;
			} else {
				currentSound = false;
			}
			break;
		case R.id.id_swt_vibration:
			if (btn_vibration.isChecked()) {
				currentVibration = true;
			} else {
				currentVibration = false;
			}
			break;
			
		//Content
		case R.id.id_swt_online:
			// Keeps exactly one content toggle on: clicking online when it was off turns it on,
			// switches offline off and sets 2; clicking it again when on turns it off, switches
			// offline back on and sets 1.
			if(btn_online.isChecked()){
				btn_online.setChecked(true);
				btn_offline.setChecked(false);
				
				currentContent = 2;
			}else{
				btn_online.setChecked(false);
				btn_offline.setChecked(true);
				
				currentContent = 1;
			}
			break;
		case R.id.id_swt_offline:
			// Mirror of the online case, so a click on either toggle always ends with one of them
			// checked.
			if(btn_offline.isChecked()){
				btn_offline.setChecked(true);
				btn_online.setChecked(false);
				
				currentContent = 1;
			}else {
				btn_offline.setChecked(false);
				btn_online.setChecked(true);
				
				currentContent = 2;
			}
			break;
			
		//Time
		case R.id.id_swt_timer:
			// Hiding grSecond does not change the saved duration; second keeps its last value and
			// is still written below.
			if (btn_time.isChecked()) {
				grSecond.setVisibility(View.VISIBLE);
				currentTime = true;
			} else {
				grSecond.setVisibility(View.GONE);
				currentTime = false;
			}
			break;
			
		case R.id.id_btn_second_10:
			second10();
			break;
		case R.id.id_btn_second_30:
			second30();
			break;
		case R.id.id_btn_second_60:
			second60();
			break;
		case R.id.id_btn_second_90:
			second90();
			break;
		default:
			break;
		}
		
		// Runs after every click, including ids that hit the default branch, writing all eight
		// values back whether or not they changed.
		configPre.setNumQuestion(numQuestion);
		configPre.setExplaination(explain);
		configPre.setLevel(level);
		configPre.setSecond(second);
		configPre.setTimer(currentTime);
		configPre.setContent(currentContent);
		configPre.setSound(currentSound);
		configPre.setVibration(currentVibration);
	}
}
