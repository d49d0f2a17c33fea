/*
 * Carries one stored result: when it was created, its topic, a percentage score, two integer flags
 * and a finish time, plus a level and a package number that only setters fill. It is a plain
 * mutable holder with no checks, and unlike OQuestion it is not Serializable.
 */
package com.evdeto.vatly.object;

public class OResult {

	private String topic;
	private int level;
	private int packagequestion;
	private float percent;
	private String created;
	private int on_off_content;
	private int upload;
	private String time_finish;

	/**
	 * Leaves level and packagequestion at 0, so callers that need them must set them afterwards;
	 * the first argument is created, not topic.
	 */
	public OResult(String created, String topic, float percent, int on_off_content,
					int upload,	String time_finish) {
		this.created = created;
		this.topic = topic;
		this.percent = percent;
		this.on_off_content = on_off_content;
		this.upload = upload;
		this.time_finish = time_finish;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getPackagequestion() {
		return packagequestion;
	}

	public void setPackagequestion(int packagequestion) {
		this.packagequestion = packagequestion;
	}

	public float getPercent() {
		return percent;
	}

	public void setPercent(float percent) {
		this.percent = percent;
	}

	public int getUpload() {
		return upload;
	}

	public void setUpload(int upload) {
		this.upload = upload;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public int getOn_off_content() {
		return on_off_content;
	}

	public void setOn_off_content(int on_off_content) {
		this.on_off_content = on_off_content;
	}

	public String getTime_finish() {
		return time_finish;
	}

	public void setTime_finish(String time_finish) {
		this.time_finish = time_finish;
	}

}
