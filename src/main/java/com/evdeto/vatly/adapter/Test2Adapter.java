/*
 * Lists one row per question from the shared GlobalVariables.mArrAnswerYouChosen, showing a
 * numbered label plus a status text and icon. Each element is compared with -1 to choose between
 * the two statuses. getCount and getItem read the shared list directly, so the rows follow its
 * current size and values once the view redraws. Rows are recycled through a ViewHolder kept in
 * the view's tag, created only when no reusable view is passed in.
 */
package com.evdeto.vatly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdeto.vatly.activity.R;
import com.evdeto.vatly.helper.GlobalVariables;

public class Test2Adapter extends BaseAdapter {
	LayoutInflater layoutInflater;
	private Context context;

	public Test2Adapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return GlobalVariables.mArrAnswerYouChosen.size();
	}

	@Override
	public Object getItem(int pos) {
		return GlobalVariables.mArrAnswerYouChosen.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		layoutInflater = LayoutInflater.from(this.context);
		final int pos = position;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.row_test2, null);
			ViewHolder holder = new ViewHolder();

			holder.id_tv_index = (TextView) convertView.findViewById(R.id.id_tv_index);
			holder.id_tv_status = (TextView) convertView.findViewById(R.id.id_tv_status);
			holder.id_ly_row = (ViewGroup)convertView.findViewById(R.id.id_ly_row);
			holder.id_img = (ImageView)convertView.findViewById(R.id.id_img);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		
		
		// Numbering is one-based: position 0 shows the cau string followed by 1, and position 4 is
		// followed by 5.
		holder.id_tv_index.setText(this.context.getResources().getString(R.string.cau) + (pos + 1));
		// -1 la chua hoan thanh
		if (GlobalVariables.mArrAnswerYouChosen.get(pos) == -1){
			// Both the status text and the icon are switched together, so a recycled row never
			// keeps the other status's image.
			holder.id_tv_status.setText(this.context.getResources().getString(R.string.chua_xong));
			holder.id_img.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.chua_xong));

		}
		else {
			// Any value other than -1, including other negative numbers, counts as done.
			holder.id_tv_status.setText(this.context.getResources().getString(R.string.da_xong));
			holder.id_img.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.da_xong));

		}

		
		return convertView;
		
	}

	private class ViewHolder {
		private TextView id_tv_index;
		private TextView id_tv_status;
		private ImageView id_img;
		private ViewGroup id_ly_row;
	}
}
