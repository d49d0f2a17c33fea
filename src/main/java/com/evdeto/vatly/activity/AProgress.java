/*
 * Loads the saved results for all topics and shows them as a list and as a graph of percent
 * scores. onCreate looks up the views first, then initDataThread shows a loading overlay and
 * queries ResultDao on a background thread, capped at GlobalVariables.MAX_COLUM rows. The worker
 * passes the list to mHandler1, which runs on the main thread. The handler removes the overlay,
 * then either fills the list and graph or, if the query returned null, shows a dialog that closes
 * the screen. arrOresult and listScore are shared between the worker and the handler, and the
 * handler reads them only after the worker's message arrives.
 */
package com.evdeto.vatly.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.evdeto.vatly.R;
import com.evdeto.vatly.adapter.ResultAdapter;
import com.evdeto.vatly.customActivity.CustomActivity;
import com.evdeto.vatly.dao.ResultDao;
import com.evdeto.vatly.graph.ResultGraph;
import com.evdeto.vatly.helper.CommonHelper;
import com.evdeto.vatly.helper.GlobalVariables;
import com.evdeto.vatly.object.OResult;

import java.util.ArrayList;

public class AProgress extends CustomActivity{
	private ImageView id_img_logo;
	private ListView lv_report_progress;
	private ViewGroup id_ly_show_zmks;
	
	private ResultAdapter adapter;
	/**
	 * Assigned on the worker thread in initDataThread and read on the main thread only once
	 * mHandler1 receives the message sent after that assignment.
	 */
	private ArrayList<OResult> arrOresult;
	private ResultDao resultDao;
	/**
	 * The whole-number percents from arrOresult in reverse order; this array is what the graph
	 * draws.
	 */
	private int [] listScore;
		
	private ViewGroup viewGraph;
	private ResultGraph graph;

	ViewGroup id_ly_tablet_phone ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.progress);
		
		// initComponents must run before initDataThread, because setZMK and mHandler1 use views
		// that it looks up.
		initComponents();
		addListenner();
		initDataThread();
		initAdmob();

		loadInterstitialAd(this);
	}

    private void initAdmob() {
        // The container is hidden first, so with no network it takes no space and no ad is
        // requested.
        id_ly_tablet_phone = (ViewGroup) findViewById(R.id.id_ly_tablet_phone);
        id_ly_tablet_phone.setVisibility(View.GONE);
        if(CommonHelper.isNetworkAvailable(getApplicationContext()))initAdmob(id_ly_tablet_phone);
    }

    private void setZMK() {
		id_ly_show_zmks.setVisibility(View.VISIBLE);
		loadZMKS();
		id_ly_show_zmks.addView(loadingZMKS);
	}
	
	private void removeZMK(){
		id_ly_show_zmks.setVisibility(View.GONE);
		id_ly_show_zmks.removeAllViews();
	}
	
	private void initDataThread(){
		// The overlay is shown before the thread starts so it stays visible while the query runs;
		// mHandler1 removes it.
		setZMK();
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Waits about one millisecond on the Runnable's own monitor before querying; if
				// interrupted, it prints the stack trace and goes on to the query.
				synchronized (this) {
		            try {
		                wait(1);
		            } catch (InterruptedException e) {
		                e.printStackTrace();
		            }
		        }
				resultDao = new ResultDao(getApplicationContext());
				// Uses whatever MAX_COLUM holds at this moment, which showGraph here and
				// AResult.initComponents also set.
				arrOresult = resultDao.getArrResultAllTopic(GlobalVariables.MAX_COLUM);
				
				Message msg =mHandler1.obtainMessage(0,arrOresult);
				mHandler1.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * Built while the activity is constructed on the main thread, so it is bound to the main
	 * looper and handleMessage may touch views.
	 */
	private Handler mHandler1 = new Handler() {
		public void handleMessage(Message msg) {
			// The overlay is removed for every message, before the message type is checked.
			removeZMK();
			if (msg.what == 0){
				if(arrOresult != null){
					listScore = new int[arrOresult.size()];
					for(int i = 0; i < listScore.length; i++){
						// Entry i goes to the mirrored slot, so percents [90, 70, 50] become
						// listScore [50, 70, 90], with fractions truncated by the int cast.
						listScore[listScore.length -1 - i] = (int) arrOresult.get(i).getPercent();
					}
					showData();
					showGraph();				
				}else{
					// Only a null result reaches the dialog; an empty but non-null list goes to
					// showData and showGraph, and showGraph shows a toast instead.
					checkData();
				}
				
			}
			super.handleMessage(msg);
		}
	};


	private void checkData() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog cannot be cancelled, so the back key does not dismiss it; only the button
		// does, and it finishes the activity.
		builder.setMessage(getResources().getString(R.string.khong_co_du_lieu)).setCancelable(false)
		.setPositiveButton(getResources().getString(R.string.dong_y), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				finish();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
		// The message view exists only after show() has built the dialog, which is why it is
		// centered at this point.
		TextView messageText = (TextView)alert.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);
	}
	
	private void showData() {
		adapter = new ResultAdapter(getApplicationContext(), arrOresult);
		lv_report_progress.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void showGraph() {
		int heightGraph;
		
		// These globals are also set by AResult. On phones, densities other than the four listed
		// keep the font size they already had.
		if(CommonHelper.isTablet(getApplicationContext())){
			GlobalVariables.FONT_SIZE_GRAPHICS = 17;
			GlobalVariables.MAX_COLUM = 10;
		}else{
			GlobalVariables.MAX_COLUM = 7;
		  	DisplayMetrics metrics = getResources().getDisplayMetrics();
	    	int densityDpi = metrics.densityDpi;
	    	switch (densityDpi){
	    		case DisplayMetrics.DENSITY_LOW : 
	    			GlobalVariables.FONT_SIZE_GRAPHICS = 10;
	    			break;
	    		case DisplayMetrics.DENSITY_MEDIUM : 
	    			GlobalVariables.FONT_SIZE_GRAPHICS = 13;
	    			break;
	    		case DisplayMetrics.DENSITY_HIGH : 
	    			GlobalVariables.FONT_SIZE_GRAPHICS = 15;
	    			break;
	    		case DisplayMetrics.DENSITY_XHIGH : 
	    			GlobalVariables.FONT_SIZE_GRAPHICS = 17;
	    			break;
	    		default:  break;
	    	}
		}
		
	
		Display display1 = getWindowManager().getDefaultDisplay();
		TableLayout.LayoutParams paramListQuestions = new TableLayout.LayoutParams();
		
		/* 1/2 - 1/10 chiều cao màn hình*/
		heightGraph = ((display1.getHeight()/2) - (display1.getHeight()/10));
		paramListQuestions.width = display1.getWidth();
		paramListQuestions.height = heightGraph;
		viewGraph.setLayoutParams(paramListQuestions);
		// Old children are cleared so that a repeated call does not stack a second graph.
		viewGraph.removeAllViews();
		// An empty score array gives a toast and leaves the graph area empty.
		if(listScore.length == 0){
			CommonHelper.showToast(getApplicationContext(), getResources().getString(R.string.khong_co_du_lieu));
		}else{
			graph = new ResultGraph(getApplicationContext());
			graph.setData(listScore, display1.getWidth(), heightGraph, 50, heightGraph/8, 10);
			viewGraph.addView(graph);		
		}
	}
	
	@Override
	public void initComponents() {
		id_img_logo = (ImageView) findViewById(R.id.id_img_logo);
		if(GlobalVariables.IS_SHOW_LOGO){
			id_img_logo.setVisibility(View.VISIBLE);
		}else{
			id_img_logo.setVisibility(View.GONE);
		}
		id_ly_show_zmks = (ViewGroup) findViewById(R.id.id_ly_show_zmks);
		lv_report_progress = (ListView) findViewById(R.id.id_lv_progress_report);
		lv_report_progress.setDivider(null);
		viewGraph = (ViewGroup) findViewById(R.id.id_viewgraph);
	}

	@Override
	public void addListenner() {
		id_ly_show_zmks.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){

		}
	}

}
