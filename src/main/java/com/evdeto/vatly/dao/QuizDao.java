/*
 * Fetches question IDs for chosen topics from the local database and records which questions have
 * been answered. getRandomQuestionIDSortASC returns every question ID of the topics in ascending
 * order. getRandomQuestionID prefers questions with answerofyou = 0, tops them up with answered
 * ones, then draws a random set of at most numOfQuest distinct IDs. updateAnswerById sets
 * answerofyou to 1 for questions flagged as answered, which changes what later calls to
 * getRandomQuestionID treat as unanswered. Each method opens the DBAdapter instance first and
 * closes it before returning.
 */
package com.evdeto.vatly.dao;

import android.content.ContentValues;
import android.content.Context;

import com.evdeto.vatly.helper.DBAdapter;
import com.evdeto.vatly.object.OQuestion;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * Quiz功能について処理する
 */
public class QuizDao {
	/*
	 * 初期処理
	 */
	private Context context = null;

	public QuizDao(Context _context) {
		context = _context;
	}

	/*
	 * 受け取ったtopicリストの問題IDを昇順で取り出す
	 * 
	 * @parameter topic[] 選ばれたtopicのID
	 * 
	 * @return ArrayList<Integer> QuestionID list
	 */
	public ArrayList<Integer> getRandomQuestionIDSortASC(int[] topic, int numOfQuest, boolean isRandom) {
		// select了記録リスト
		DBAdapter db = DBAdapter.getDBAdapterInstance(context);
		db.openDataBase();
		// うち - 該当topicしたquestion_id
		StringBuffer strTopic = new StringBuffer();
		// selected topicのvalueをintListからstringに変更する
		for (int i = 0; i < topic.length - 1; i++) {
			// Builds the SQL IN list: for topic {3,7,9} the loop appends "3," and "7,", then the
			// last element is added without a comma, giving "3,7,9".
			strTopic.append(topic[i] + ",");
		}

		// For an empty topic array nothing is appended, so the IN list is empty.
		if (topic.length != 0) {
			strTopic.append(topic[topic.length - 1]);
		}
		ArrayList<Integer> questionIDList = new ArrayList<Integer>();
		// Each row holds a single column, the question id as a string, which is parsed below.
		ArrayList<ArrayList<String>> result = db.selectRecordsFromDBList("select id from  questions where questions.topic_id in (" + strTopic.toString() + ") order by id asc", null);

		for (int i = 0; i < result.size(); i++) {
			questionIDList.add(Integer.parseInt(result.get(i).get(0)));

		}
		db.close();
		return questionIDList;
	}
	/*
	 * 受け取ったtopicリストからランダムに問題を取り出す
	 * 
	 * @parameter topic[] 選ばれたtopicのID
	 * 
	 * @return ArrayList<Integer> QuestionID list
	 */
	public ArrayList<Integer> getRandomQuestionID(int[] topic, int numOfQuest, boolean isRandom) {

		// select了記録リスト
		DBAdapter db = DBAdapter.getDBAdapterInstance(context);
		db.openDataBase();
		// うち - 該当topicしたquestion_id
		StringBuffer strTopic = new StringBuffer();
		// selected topicのvalueをintListからstringに変更する
		for (int i = 0; i < topic.length - 1; i++) {
			strTopic.append(topic[i] + ",");
		}
		if (topic.length != 0) {
			strTopic.append(topic[topic.length - 1]);
		}

		ArrayList<Integer> questionIDList = new ArrayList<Integer>();
		// First pass takes only questions not yet answered (answerofyou = 0).
		ArrayList<ArrayList<String>> result = db.selectRecordsFromDBList("select id from  questions where questions.topic_id in (" + strTopic.toString() + ") and questions.answerofyou = 0", null);
		for (int i = 0; i < result.size(); i++) {
			questionIDList.add(Integer.parseInt(result.get(i).get(0)));
		}

		// 問題数がnumOfQuest以内じゃないの場合
		if (questionIDList.size() < numOfQuest) {
			// 未回答の問題が足りない場合、回答済みの問題で補う
			if (questionIDList.size() > 0) {
				// うち - 該当topicしたquestion_id
				StringBuffer strTempTopic = new StringBuffer();
				for (int i = 0; i < topic.length - 1; i++) {
					strTempTopic.append(topic[i] + ",");
				}
				if (topic.length != 0) {
					strTempTopic.append(topic[topic.length - 1]);
				}
				// answerofyouを参照して問題を読み取る
				ArrayList<ArrayList<String>> temp = db.selectRecordsFromDBList("select id from  questions where questions.topic_id in (" + strTempTopic.toString() + ") and questions.answerofyou = 1", null);
				for (int i = 0; i < temp.size(); i++) {
					int idTemp = Integer.parseInt(temp.get(i).get(0));
					// Stops once the target is reached: with 3 unanswered IDs and numOfQuest 5,
					// two answered IDs are added.
					if (questionIDList.size() == numOfQuest) {
						break;
					}
					questionIDList.add(idTemp);
				}

			} else {
				// 未回答の問題が無い場合、topicの全問題を読み取る
				questionIDList = new ArrayList<Integer>();
				// With no unanswered questions, the list is rebuilt from every question of the
				// topics, answered or not.
				StringBuffer strTempTopic = new StringBuffer();
				for (int i = 0; i < topic.length - 1; i++) {
					strTempTopic.append(topic[i] + ",");
				}
				if (topic.length != 0) {
					strTempTopic.append(topic[topic.length - 1]);
				}

				ArrayList<ArrayList<String>> tempq = db.selectRecordsFromDBList("select id from  questions where questions.topic_id in (" + strTempTopic.toString() + ")", null);
				for (int i = 0; i < tempq.size(); i++) {
					questionIDList.add(Integer.parseInt(tempq.get(i).get(0)));
				}

			}
		}
		// The database is closed here because the random draw below works only on the in-memory
		// list.
		db.close();
		// get the smaller of numOfQuest and the list size
		int lessNumber;
		// 得られた questionIDList はnumOfQuestより大きい場合
		if (questionIDList.size() >= numOfQuest) {
			// lessNumber is the smaller of numOfQuest and the list size: 12 IDs with numOfQuest 10
			// gives 10, while 4 IDs gives 4.
			lessNumber = numOfQuest;
		} else {
			lessNumber = questionIDList.size();
		}
		ArrayList<Integer> listResultID = new ArrayList<Integer>();
		/******************* Random Algorithm ********************/
		/******************* Choose lessNumber random IDs from questionIDList ********************/
		Random rand = new Random(new Date().getTime());
		// Draws with rejection: an index is picked again until it yields an ID not yet chosen, so
		// the result has no duplicates. This needs at least lessNumber distinct IDs in
		// questionIDList, or the retry loop never ends. The result order is the draw order.
		for (int i = 0; i < lessNumber; i++) {
			int no = questionIDList.get(rand.nextInt(questionIDList.size()));
			while (listResultID.contains(no)) {
				no = questionIDList.get(rand.nextInt(questionIDList.size()));
			}
			listResultID.add(no);
		}

		return listResultID;

	}

	/**
	 * Uses the context argument, not the field. Only questions whose isAnswerofyou() is true are
	 * written; others keep their stored value.
	 */
	public int updateAnswerById(Context context, ArrayList<OQuestion> list) {
		DBAdapter db = DBAdapter.getDBAdapterInstance(context);
		db.openDataBase();
		int value = -1;
		try {
			OQuestion oQuestion;
			for (int i = 0; i < list.size(); i++) {
				oQuestion = list.get(i);
				if (oQuestion.isAnswerofyou()) {
					ContentValues cv = new ContentValues();
					// 1 means True
					cv.put("answerofyou", 1);
					// value is overwritten on each update, so the method returns the result of the
					// last update made, or -1 if none was made.
					value = db.updateRecordsInDB("questions", cv, "id = ?", new String[] { String.valueOf(oQuestion.getId()) });
				}
			}
			db.close();
		} catch (Exception e) {
			// Any exception during the updates gives -1; finally closes the database either way.
			value = -1;
		} finally {
			db.close();
		}
		return value;

	}
}
