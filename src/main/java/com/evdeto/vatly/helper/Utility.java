package com.evdeto.vatly.helper;

import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class Utility {

	/**
	 * Dat chieu cao cua ListView bang tong chieu cao cac dong, them mot dong nua
	 */
	public static void setListViewHeightBasedOnChildrenPlusOne(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		// truoc khi ListView duoc dat kich thuoc thi do theo noi dung
		int widthSpec = listView.getWidth() > 0 ? MeasureSpec.makeMeasureSpec(listView.getWidth(), MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int totalHeight = 0;
		int rowHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			if (listItem.getLayoutParams() == null) {
				listItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			listItem.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			rowHeight = listItem.getMeasuredHeight();
			totalHeight += rowHeight;
		}
		// them mot dong
		totalHeight += rowHeight;

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * listAdapter.getCount());
		listView.setLayoutParams(params);
		listView.requestLayout();
	}
}
