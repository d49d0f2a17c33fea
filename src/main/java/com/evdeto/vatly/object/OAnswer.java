/*
 * One answer choice of a question: its text, an optional image and a correctness flag. It
 * implements Serializable, so it can be put into an Intent or Bundle.
 */
package com.evdeto.vatly.object;

import java.io.Serializable;

public class OAnswer implements Serializable {
	private int id;
	private String content;
	private int istrue; // 1 - dap an dung, 0 - sai
	private String img;

	public OAnswer(int id, String content, int istrue, String img) {
		this.id = id;
		this.content = content;
		this.istrue = istrue;
		this.img = img;
	}

	public String getContent() {
		return content;
	}

	public int getIstrue() {
		return istrue;
	}

	public String getImg() {
		return img;
	}
}
