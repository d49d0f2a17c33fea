package com.evdeto.vatly.dao;

import android.content.Context;

import com.evdeto.vatly.helper.DBAdapter;
import com.evdeto.vatly.object.OTopic;

import java.util.ArrayList;

public class TopicDao {
	private Context context;

	public TopicDao(Context context) {
		this.context = context;
	}

	/**
	 * @param id_topic
	 *            parent topic id (-1: root topics)
	 * @param _HB
	 */
	public ArrayList<OTopic> getTopicList(int id_topic, boolean _HB) {
		DBAdapter db = DBAdapter.getDBAdapterInstance(context);
		ArrayList<OTopic> o = new ArrayList<OTopic>();
		String query = " select * from topics where topics.topic_id ";
		query = id_topic == -1 ? query + " is null" : query + " = " + String.valueOf(id_topic);

		OTopic oTopic;
		int id, isLearnt, topic_id, time, status, ques;
		String title;
		ArrayList<ArrayList<String>> resultQUERY = new ArrayList<ArrayList<String>>();
		try {
			db.openDataBase();
			resultQUERY = db.selectRecordsFromDBList(query, null);
			for (int i = 0; i < resultQUERY.size(); i++) {
				ArrayList<String> tmpCont = resultQUERY.get(i);
				id = tmpCont.get(0) == null ? null : Integer.parseInt(tmpCont.get(0));
				title = tmpCont.get(1);
				status = Integer.valueOf(tmpCont.get(2));
				isLearnt = Integer.valueOf(tmpCont.get(3));
				// if topic_id = -1 for default value
				topic_id = id_topic == -1 ? -1 : Integer.parseInt(tmpCont.get(4));
				time = Integer.valueOf(tmpCont.get(5));
				// nbre de ques
				ques = 0;
				if (status == 1) { // status composite
					ques = countQuestionOfTopicHasChild(id, db);
				} else { // Status isDetail (question)
					ques = countQuestionOfTopicNoChild(id, db);
				}// if-else
				oTopic = new OTopic(id, title, status, isLearnt, topic_id, ques, time);
				o.add(oTopic);
			}// for i loop
		} catch (Exception ex) {
			db.close();
		} finally {
			db.close();
		}
		return o;
	}

	/**
	 * Retrieve the total number of questions of a Topic composite
	 * 
	 * @param topic
	 *            composite id (ここで　選択した資源のID)
	 * @param DBAdapter
	 *            db
	 * @return int the number of questions
	 */
	public int countQuestionOfTopicHasChild(int topic, DBAdapter db) {
		String query = " select * from topics where topics.topic_id ";
		query = query + " =";
		query = query + topic;
		int count = 0;
		ArrayList<ArrayList<String>> resultQUERY = db.selectRecordsFromDBList(query, null);
		for (int i = 0; i < resultQUERY.size(); i++) {
			ArrayList<String> tmpCont = resultQUERY.get(i);
			int id = Integer.valueOf(tmpCont.get(0));
			int status = Integer.valueOf(tmpCont.get(2));
			if (status == 1) { // if tmpCont is a branch
				count += countQuestionOfTopicHasChild(id, db);
			} else {
				count += countQuestionOfTopicNoChild(id, db);
			}
		}
		return count;
	}

	public int countQuestionOfTopicNoChild(int topic, DBAdapter db) {
		// dem cau hoi cua topic
		return db.count(0, "questions", " questions.topic_id = " + topic);
	}

	public int countAnswerOfTopicHasChild(int topic, DBAdapter db) {
		String query = " select * from topics where topics.topic_id ";
		query = query + " =";
		query = query + topic;
		int count = 0;
		ArrayList<ArrayList<String>> resultQUERY = db.selectRecordsFromDBList(query, null);
		for (int i = 0; i < resultQUERY.size(); i++) {
			ArrayList<String> tmpCont = resultQUERY.get(i);
			int id = Integer.valueOf(tmpCont.get(0));
			int status = Integer.valueOf(tmpCont.get(2));
			if (status == 1) {
				count += countAnswerOfTopicHasChild(id, db);
			} else {
				count += countAnswerOfTopicNoChild(id, db);
			}
		}
		return count;
	}

	public int countAnswerOfTopicNoChild(int topic, DBAdapter db) {
		return db.count(9, "questions", " questions.topic_id = " + topic + " and questions.answerofyou = '1'");
	}

	/*
	 * Lay tat ca 'topics.id'
	 * 
	 * @return topic's id list
	 */
	private int[] getTopicIdList(DBAdapter db) {
		ArrayList<Integer> result = new ArrayList<Integer>();
		ArrayList<ArrayList<String>> record = db.selectRecordsFromDBList("select topics.id from  topics", null);
		for (int i = 0; i < record.size(); i++) {
			result.add(Integer.parseInt(record.get(i).get(0)));
		}
		int[] realResult = new int[result.size()];
		for (int i = 0; i < realResult.length; i++)
			realResult[i] = result.get(i);
		return realResult;
	}

	/**
	 * private function get the ids of the child topics of a topic
	 * 
	 * @return list topic_id
	 */
	private int[] getTopicIdListById(int topicId, DBAdapter db) {
		ArrayList<Integer> result = new ArrayList<Integer>();
		ArrayList<ArrayList<String>> record = db.selectRecordsFromDBList("select id from  topics where topic_id = " + String.valueOf(topicId), null);
		for (int i = 0; i < record.size(); i++) {
			result.add(Integer.parseInt(record.get(i).get(0)));
		}
		int[] realResult = new int[result.size()];
		for (int i = 0; i < realResult.length; i++)
			realResult[i] = result.get(i);
		return realResult;
	}

	/**
	 * Retrieve the ids of all topics without children
	 * 
	 * @return all topics id
	 */
	public int[] getAllTopicId() {
		DBAdapter db = DBAdapter.getDBAdapterInstance(context);
		db.openDataBase();
		ArrayList<Integer> rs = new ArrayList<Integer>();
		// khoi tao queue
		ArrayList<Integer> ids = new ArrayList<Integer>();
		// lay dc tat ca topic id
		int[] tmp = getTopicIdList(db);
		for (int i = 0; i < tmp.length; i++)
			ids.add(tmp[i]);

		int topic;
		while (ids.size() != 0) {
			topic = ids.get(0);
			// lan luot di tung topic
			// neu 0 co con => tinh xem
			ids.remove(0);
			if (db.count("topics", "topics.topic_id = " + topic) == 0) {
				// tinh xem
				if (!isHaveBefore(rs, topic))
					rs.add(topic);
			} else {
				// day vao hang doi
				// tim tiep con va cho vao hang doi
				tmp = getTopicIdListById(topic, db);
				for (int i = 0; i < tmp.length; i++)
					ids.add(tmp[i]);
			}
		}
		db.close();
		int[] realResult = new int[rs.size()];
		for (int i = 0; i < realResult.length; i++)
			realResult[i] = rs.get(i);
		return realResult;
	}

	/**
	 * Kiem tra xem co ton tai ko
	 * 
	 * @return true - false
	 */
	private boolean isHaveBefore(ArrayList<Integer> topicId, int parameter) {
		for (Integer i : topicId) {
			if (i == parameter)
				return true;
		}
		return false;
	}

}
