package com.evdeto.vatly.popup;

import android.graphics.drawable.Drawable;

// Một mục của menu QuickAction: tiêu đề và biểu tượng
public class ActionItem {

	private String title;
	private Drawable icon;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
}
