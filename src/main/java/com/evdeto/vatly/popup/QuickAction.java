/*
 * Builds a small horizontal popup menu below an anchor view from the ActionItems added beforehand.
 * It reports the position of the tapped item to a single listener. Items must be added before
 * show, because show builds the views from the list as it is at that moment. Each call to show
 * makes a new PopupWindow and keeps only the latest in window, which every item's click handler
 * dismisses.
 */
package com.evdeto.vatly.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

// Menu nhỏ mở cạnh một view, liệt kê các ActionItem (biểu tượng và tiêu đề)
public class QuickAction {

	public interface OnActionItemClickListener {
		void onItemClick(int pos);
	}

	private Context context;
	private ArrayList<ActionItem> actionItems = new ArrayList<ActionItem>();
	private OnActionItemClickListener listener;
	private PopupWindow window;

	public QuickAction(Context context) {
		this.context = context;
	}

	public void addActionItem(ActionItem action) {
		actionItems.add(action);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	public void show(View anchor) {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.HORIZONTAL);
		root.setBackgroundColor(Color.WHITE);

		// Converts 8 dp to pixels; on a screen density of 2.0 this gives 16 px of padding on each
		// side.
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < actionItems.size(); i++) {
			root.addView(createItemView(actionItems.get(i), i, padding));
		}

		// The last argument makes the popup focusable, so it takes key input such as Back.
		window = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// nền để chạm ra ngoài thì đóng menu
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setOutsideTouchable(true);
		window.showAsDropDown(anchor);
	}

	private View createItemView(ActionItem action, final int pos, int padding) {
		LinearLayout item = new LinearLayout(context);
		item.setOrientation(LinearLayout.VERTICAL);
		item.setGravity(Gravity.CENTER);
		item.setPadding(padding, padding, padding, padding);
		item.setClickable(true);
		item.setFocusable(true);

		if (action.getIcon() != null) {
			ImageView img = new ImageView(context);
			img.setImageDrawable(action.getIcon());
			item.addView(img);
		}
		TextView tv = new TextView(context);
		tv.setText(action.getTitle());
		tv.setTextColor(Color.BLACK);
		tv.setGravity(Gravity.CENTER);
		item.addView(tv);

		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
				// pos is the item's index in actionItems when show ran, so it follows the order of
				// the addActionItem calls.
				if (listener != null) {
					listener.onItemClick(pos);
				}
			}
		});
		return item;
	}
}
