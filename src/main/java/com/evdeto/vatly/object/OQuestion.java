/*
 * Holds one quiz question as a serializable value object: its text, an optional image, a
 * difficulty level, an answer count, a topic id, explanation text and image, and a paragraph id.
 * Every field is read and written only through plain getters and setters, and no rule ties one
 * field to another.
 */
package com.evdeto.vatly.object;

import java.io.Serializable;

public class OQuestion implements Serializable {
	private int id;
	private String content;
	private int level;
	private String img_content;
	private int numberanswer;
	private boolean answerofyou;
	private int topicID;
	private int support;
	private String explain_content;
	private String explain_img;
	/**
	 * Starts at -1, so a question built with the no-argument constructor keeps -1 until
	 * setParagraph_id is called; the full constructor always overwrites it.
	 */
	private int paragraph_id = -1;

	public OQuestion() {
	}

	/**
	 * Sets every field except answerofyou and support, which keep their defaults of false and 0
	 * until their setters run; the topicId parameter fills topicID and explainImage fills
	 * explain_img.
	 */
	public OQuestion(int id, String content, int level, String img_content,
			int numberanswer, int topicId, String explain_content,
			String explainImage, int paragraph_id) {
		this.id = id;
		this.content = content;
		this.level = level;
		this.img_content = img_content;
		this.numberanswer = numberanswer;
		this.topicID = topicId;
		this.explain_content = explain_content;
		this.explain_img = explainImage;
		this.paragraph_id = paragraph_id;
	}

	public int getParagraph_id() {
		return paragraph_id;
	}

	public void setParagraph_id(int paragraph_id) {
		this.paragraph_id = paragraph_id;
	}

	public int getId() {
		return id;
	}

	public int getTopicID() {
		return topicID;
	}

	public String getContent() {
		return content;
	}

	public int getLevel() {
		return level;
	}

	public String getExplain_content() {
		return explain_content;
	}

	public boolean isAnswerofyou() {
		return answerofyou;
	}

	public int getNumberanswer() {
		return numberanswer;
	}

	public String getImg_content() {
		return img_content;
	}

	public int getSupport() {
		return support;
	}

	public String getExplain_img() {
		return explain_img;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTopicID(int topicID) {
		this.topicID = topicID;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setExplain_content(String explain_content) {
		this.explain_content = explain_content;
	}

	public void setAnswerofyou(boolean answerofyou) {
		this.answerofyou = answerofyou;
	}

	public void setNumberanswer(int numberanswer) {
		this.numberanswer = numberanswer;
	}

	public void setImg_content(String img_content) {
		this.img_content = img_content;
	}

	public void setSupport(int support) {
		this.support = support;
	}

	public void setExplain_img(String explain_img) {
		this.explain_img = explain_img;
	}

}
