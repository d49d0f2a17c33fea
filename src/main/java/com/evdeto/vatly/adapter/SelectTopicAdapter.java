/*
 * Backs a topic picker with OTopic entries, each row showing a title, a check icon for the learnt
 * flag, a child indicator and a delete button. The owning ASelectTopic decides through IS_ONLINE()
 * whether the delete button shows, and it receives deletions through deleteItem. add and remove
 * edit the held list, re-sort it by title and refresh the view, while updateData swaps in a new
 * list without sorting.
 */
package com.evdeto.vatly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdeto.vatly.activity.ASelectTopic;
import com.evdeto.vatly.activity.R;
import com.evdeto.vatly.object.OTopic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SelectTopicAdapter extends BaseAdapter {

	ArrayList<OTopic> data;
	Context context;
	/**
	 * Cached count that each mutator refreshes; edits made to the list elsewhere are not counted
	 * until one of updateData, add or remove runs.
	 */
	int size;
	ASelectTopic parentView;
	public SelectTopicAdapter(Context context, ArrayList<OTopic> data, ASelectTopic parentView){
		this.data = data;
		this.context = context;
		size = data.size();
		this.parentView = parentView;
	}
	@Override
	public int getCount() {
		return size;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void updateData(ArrayList<OTopic> data){
		this.data = data;
		size = data.size();
		notifyDataSetChanged();
	}
	
	/**
	 * Sorts the held list in place by String.compareTo on titles, which is case-sensitive, so the
	 * caller's list, which is the same object, is reordered too.
	 */
	private void sort(){
		Collections.sort(data, new Comparator<OTopic>(){

			@Override
			public int compare(OTopic first, OTopic second) {
				
				return first.getTitle().compareTo(second.getTitle());				
			}});		
	}
	public void remove(OTopic obj){
		// Uses OTopic equality; if the object is absent, the list stays as it was but is still
		// re-sorted and refreshed.
		data.remove(obj);
		sort();
		size = data.size();
		notifyDataSetChanged();
	}
	public void add(OTopic obj){
		data.add(obj);
		sort();
		size = data.size();
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null){
			LayoutInflater inflater = (LayoutInflater) context
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        convertView = inflater.inflate(R.layout.select_topic_item_adapter, null);
		}
		
		if (convertView != null) {
			int pos = position;
			
			ViewGroup btnChange = (ViewGroup) convertView.findViewById(R.id.btnChange); // change for delete
			ImageView id_tv_btn = (ImageView)convertView.findViewById(R.id.id_tv_btn);
			// Online mode hides the delete button entirely; offline, it is shown.
			if(parentView.IS_ONLINE()){
				btnChange.setVisibility(View.GONE);
			}else{
				btnChange.setVisibility(View.VISIBLE);
			}
			// Only a value of exactly 1 gives check_red; any other value gives check_green.
			if (data.get(pos).getIsLearnt() == 1)
				id_tv_btn.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.check_red));
			else
				id_tv_btn.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.check_green));
			// tag the button with its topic
			btnChange.setTag(data.get(pos));
			// The topic is read from the tag at click time, so a recycled row's button always
			// deletes the topic that row currently shows.
			btnChange.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					OTopic obj = (OTopic)v.getTag();					
					parentView.deleteItem(obj);
				}
			});
			TextView lblTopicTitle = (TextView)convertView.findViewById(R.id.lblTopicTitle);
			lblTopicTitle.setText(data.get(pos).getTitle());
			ImageView btnChild = (ImageView) convertView.findViewById(R.id.btnChild);
			// Any nonzero value shows the child indicator; INVISIBLE keeps its space in the
			// layout, unlike GONE.
			if (data.get(pos).getHasChild() != 0){
				btnChild.setVisibility(View.VISIBLE);
			}
			else {
				btnChild.setVisibility(View.INVISIBLE);
				
			}

		}
		
		return convertView;
	}

}
