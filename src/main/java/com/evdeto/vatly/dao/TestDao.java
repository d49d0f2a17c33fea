/*
 * Loads full questions with their answers for a list of question IDs into OTest objects, keeping
 * the list's order. For each ID it reads the questions row, the linked paragraph if there is one,
 * and the answers rows, all through one DBAdapter opened at the start and closed at the end.
 * Paragraph text is stored in the shared GlobalVariables.mHMapParagraph keyed by paragraph id, as
 * a side effect of loading.
 */
package com.evdeto.vatly.dao;

import android.content.Context;

import com.evdeto.vatly.helper.DBAdapter;
import com.evdeto.vatly.helper.GlobalVariables;
import com.evdeto.vatly.object.OAnswer;
import com.evdeto.vatly.object.OQuestion;
import com.evdeto.vatly.object.OTest;

import java.util.ArrayList;

/**
 * Testデータ抽出処理のクラス
 */
public class TestDao {
	/*
	 * 初期処理
	 */
	private Context context = null;

	public TestDao(Context _context) {
		context = _context;
	}

	/**
	 * Questionと答えを読み取る、OTest型リストに作成してリターンする
	 * 
	 * @param listID
	 *            questionID list
	 * @return ArrayList<OTest>
	 */
	public ArrayList<OTest> getArrayOtest(ArrayList<Integer> listID) {

		DBAdapter db = DBAdapter.getDBAdapterInstance(context);
		db.openDataBase();
		ArrayList<OTest> arrOtest = new ArrayList<OTest>();
		OQuestion oQuestion = null;
		ArrayList<OAnswer> arrAnswer = null;
		for (int i = 0; i < listID.size(); i++) {
			int id = listID.get(i);
			// One query per ID, plus one for the paragraph and one for the answers.
			ArrayList<ArrayList<String>> records = db.selectRecordsFromDBList("select * from questions where id=" + id, null);
			if (records.size() != 0) {
				ArrayList<String> rowRecord = records.get(0);
				int questionId = Integer.parseInt(rowRecord.get(0));
				String content = rowRecord.get(1);
				int level;
				// Nullable columns get defaults: level becomes 0, imgurl becomes "", and
				// answerofyou becomes 0. topic_id and paragraph_id are parsed with no null check.
				if (rowRecord.get(2) == null) {
					level = 0;
				} else {
					level = Integer.parseInt(rowRecord.get(2));
				}
				String imgurl = rowRecord.get(3);
				if (imgurl == null) {
					imgurl = "";
				}
				int answerofYou;
				if (rowRecord.get(4) != null) {
					answerofYou = Integer.parseInt(rowRecord.get(4));
				} else {
					answerofYou = 0;
				}

				int topic_id = Integer.parseInt(rowRecord.get(5));
				String note = rowRecord.get(6);
				String explain = rowRecord.get(7);

				int paragraph_id = Integer.parseInt(rowRecord.get(9));
				// A paragraph_id of -1 means the question has no paragraph.
				if (paragraph_id != -1) {
					ArrayList<ArrayList<String>> lparagraph = db.selectRecordsFromDBList("select content from paragraphs where id=" + paragraph_id, null);
					String contentParagraph = "";
					if (lparagraph.size() != 0) {
						contentParagraph = lparagraph.get(0).get(0);
						if (contentParagraph != null && !contentParagraph.equals("")) {
							// Only non-empty text is cached, and an id already in the map is not
							// overwritten, so the first text seen for an id is kept.
							if (!GlobalVariables.mHMapParagraph.containsKey(paragraph_id)) {
								GlobalVariables.mHMapParagraph.put(paragraph_id, contentParagraph);
							}
						}
					}
				} else
					paragraph_id = -1;

				// get oQuestion
				oQuestion = new OQuestion(questionId, content, level, imgurl, answerofYou, topic_id, note, explain, paragraph_id);

				// get oAncwer
				ArrayList<ArrayList<String>> getAnswers = db.selectRecordsFromDBList("select * from answers where question_id=" + questionId, null);
				// A fresh answer list is made for each question.
				arrAnswer = new ArrayList<OAnswer>();
				for (int k = 0; k < getAnswers.size(); k++) {
					ArrayList<String> resultAnswer = getAnswers.get(k);
					// ans = new OAnswer(int, content, isAnswerTrue, imgURL);
					int aID = Integer.parseInt(resultAnswer.get(0));
					String aContent = resultAnswer.get(1);
					int isAnswerTrue = Integer.parseInt(resultAnswer.get(2));
					String aImgURL = "";
					// Column 3 is used as the image URL when it is non-null; otherwise aImgURL
					// stays "".
					if (resultAnswer.get(3) != null && resultAnswer.get(3) != "") {
						aImgURL = resultAnswer.get(3);
					}
					arrAnswer.add(new OAnswer(aID, aContent, isAnswerTrue, aImgURL));
				}
			}
			// One OTest is added for each ID, so the result has the same length and order as
			// listID.
			arrOtest.add(new OTest(oQuestion, arrAnswer));
		}
		db.close();
		return arrOtest;

	}

}
