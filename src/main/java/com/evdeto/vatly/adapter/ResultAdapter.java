/*
 * Lists past results from an OResult list, each row showing finish time, creation date, topic and
 * a percentage score. Rows alternate background colour by position parity, and the percentage text
 * is coloured in one of three bands. The row count is taken once in the constructor, so entries
 * added to or removed from the list later are not reflected in getCount.
 */
package com.evdeto.vatly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdeto.vatly.activity.R;
import com.evdeto.vatly.object.OResult;

import java.util.ArrayList;

public class ResultAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<OResult> listOResult;
	/**
	 * Fixed at construction; a changed list needs a new adapter to change the count.
	 */
	private int size;
	public ResultAdapter(Context context, ArrayList<OResult> listOResult){
		this.context = context;
		this.listOResult = listOResult;
		size = listOResult.size();
	}
	@Override
	public int getCount() {

		return size;
	}

	@Override
	public Object getItem(int pos) {
		return listOResult.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No holder is used, so every call looks up each child view by id again, for new and
		// recycled rows alike.
		if (convertView == null){
		
		   	LayoutInflater inflater = (LayoutInflater) context
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        convertView = inflater.inflate(R.layout.list_item_progress_report_adapter, null);
		}
		
		if (convertView != null) {
			ViewGroup id_ly_item = (ViewGroup)convertView.findViewById(R.id.id_ly_item);
			TextView lblDate = (TextView)convertView.findViewById(R.id.lblDate);
			TextView id_tv_time_finish = (TextView)convertView.findViewById(R.id.id_tv_time_finish);
			
			id_tv_time_finish.setText(listOResult.get(position).getTime_finish());
			lblDate.setText(listOResult.get(position).getCreated());
			TextView lblTopic = (TextView)convertView.findViewById(R.id.lblTopic);
			lblTopic.setText(listOResult.get(position).getTopic());
			// The cast drops any fractional part before the value is displayed and banded.
			int percent = (int)listOResult.get(position).getPercent();
			TextView lblResult = (TextView)convertView.findViewById(R.id.lblResult);
			lblResult.setText(percent + "%");
			
			// Position 0 is even, so the first row uses listview_chan, the second listview_le, and
			// so on.
			if (position%2 == 0)
				id_ly_item.setBackgroundColor(this.context.getResources().getColor(R.color.listview_chan));
			else
				id_ly_item.setBackgroundColor(this.context.getResources().getColor(R.color.listview_le));


			// The three conditions do not overlap, so exactly one colour is applied: 50 gives the
			// low colour, 51 to 70 the medium one, and 71 the high one.
			if (percent <= 50)
				lblResult.setTextColor(this.context.getResources().getColor(R.color.text_report_low));
			if (percent > 50 && percent <= 70){
				lblResult.setTextColor(this.context.getResources().getColor(R.color.text_report_med));
			}
			if (percent > 70 )
				lblResult.setTextColor(this.context.getResources().getColor(R.color.text_report_hig));
				
		}
		return convertView;
	}
}
