/*
 * Pairs a passage id with its text; a question points to its passage by this id.
 */
package com.evdeto.vatly.object;

public class Paragraph {
	private int id;
	private String content;

	public Paragraph(int id, String content) {
		this.id = id;
		this.content = content;
	}

	public int getId() {
		return id;
	}

	public String getContent() {
		return content;
	}
}
