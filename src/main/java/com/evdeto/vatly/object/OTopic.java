/*
 * Models one topic with a title, parent id, question count, time value and learnt and has-child
 * flags, which together let topics nest under parents. Most setters only change the object, but
 * the two-argument setIsLearnt also writes the new value into the topics table through DBAdapter.
 * The full constructor copies the current GlobalVariables.SUBJECT into the topic.
 */
package com.evdeto.vatly.object;

import android.content.ContentValues;
import android.content.Context;

import com.evdeto.vatly.helper.DBAdapter;
import com.evdeto.vatly.helper.GlobalVariables;

public class OTopic {
	private int id;
	private String title;
	private int hasChild; // 0-la khong, 1-la co
	private int isLearnt; // 0-chua hon, 1-roi
	private String subject;
	private int parent_id;
	private int numques;
	private int time;

	public OTopic() {
	}

	public OTopic(int id, String title, int hasChild, int isLearnt,
			int parent_id, int numques, int time) {
		this.parent_id = parent_id;
		this.id = id;
		this.title = title;
		this.numques = numques;
		this.isLearnt = isLearnt;
		this.hasChild = hasChild;
		this.time = time;
		// Read once here, so a later change of GlobalVariables.SUBJECT does not reach existing
		// topics; the no-argument constructor leaves subject null.
		subject = GlobalVariables.SUBJECT;
	}

	public void setParentId(int parent_id) {
		this.parent_id = parent_id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIsLearnt(int isLearnt) {
		this.isLearnt = isLearnt;
	}

	public void setIsLearnt(int isLearnt, Context context) {
		this.isLearnt = isLearnt;
		this.updateDatabase("islearn", isLearnt, context);
	}

	// update this record
	private void updateDatabase(String field, int value, Context context) {
		// Uses this object's id as the row key, so id must be set before calling; for example, id
		// 5 and value 1 set the given column to "1" in the topics row where id = "5". The adapter
		// is opened before and closed after each single update.
		ContentValues cv = new ContentValues();
		cv.put(field, String.valueOf(value));
		DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(context);
		dbAdapter.openDataBase();
		dbAdapter.updateRecordsInDB("topics", cv, "id"
				+ " = ?", new String[] { String.valueOf(id) });
		dbAdapter.close();
	}

	public void setHasChild(int hasChild) {
		this.hasChild = hasChild;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public int getTime() {
		return this.time;
	}

	public int getParentId() {
		return this.parent_id;
	}

	public int getId() {
		return this.id;
	}

	public String getTitle() {
		return this.title;
	}

	public int getNumques() {
		return this.numques;
	}

	public int getIsLearnt() {
		return this.isLearnt;
	}

	public int getHasChild() {
		return this.hasChild;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setNumques(int numques) {
		this.numques = numques;
	}
}
