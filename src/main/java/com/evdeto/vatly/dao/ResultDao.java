/*
 * Stores finished test results in the results table and reads them back newest first as OResult
 * objects. addResult inserts one row from its arguments. getArrResultSameTopic filters by topic
 * after passing it through CommonHelper.convertSpecialCharDB, while getArrResultAllTopic reads
 * every topic. Both map the same column positions into OResult and return null, not an empty list,
 * when no row matches, so callers must check for null.
 */
package com.evdeto.vatly.dao;

import android.content.ContentValues;
import android.content.Context;

import com.evdeto.vatly.helper.CommonHelper;
import com.evdeto.vatly.helper.DBAdapter;
import com.evdeto.vatly.object.OResult;

import java.util.ArrayList;

/**
 * Test結果の機能について処理する
 */
public class ResultDao {
	// context
	private Context context = null;

	/*
	 * 初期処理
	 * 
	 * @param _context
	 */
	public ResultDao(Context _context) {
		context = _context;
	}

	/**
	 * Each argument goes into the column of the same name, except uploaded, which goes into
	 * "upload". The database is opened only just before the insert.
	 */
	public void addResult(String topic, int level, int packagequestion, float percent, int uploaded, String created, int userId, int on_off, String time_finish) {
		DBAdapter db = DBAdapter.getDBAdapterInstance(context);

		ContentValues cv = new ContentValues();
		cv.put("topic", topic);
		cv.put("level", level);
		cv.put("packagequestion", packagequestion);
		cv.put("percent", percent);
		cv.put("upload", uploaded);
		cv.put("created", created);
		cv.put("user_id", userId);
		cv.put("on_off", on_off);
		cv.put("time_finish", time_finish);
		db.openDataBase();
		db.insertRecordsInDB("results", null, cv);
		db.close();
	}


	/*
	 * arrResultを取得する
	 * 
	 * @parameter limmit 件数 (0: 無制限)
	 * 
	 * @parameter topic トピック
	 * 
	 * @return ArrayList<OResult> arrResult (記録が無い場合はnull)
	 */
	public ArrayList<OResult> getArrResultSameTopic(int limmit, String topic) {
		// The converted topic is placed inside a single-quoted literal in the query below.
		topic = CommonHelper.convertSpecialCharDB (topic);
		DBAdapter db = DBAdapter.getDBAdapterInstance(context);
		db.openDataBase();
		ArrayList<OResult> arrResult = new ArrayList<OResult>();
		// そのtopicに対して、select result 記録を得た
		String query = "select * from results where results.topic = '" + topic + "'";
		query = query + " order by id desc";
		// A limmit of 0 adds no LIMIT clause; limmit 5 gives "... order by id desc limit 5", the
		// five newest rows.
		if ( limmit != 0) query = query + " limit " + String.valueOf(limmit);
		ArrayList<ArrayList<String>> records = db.selectRecordsFromDBList(query, null);
		// Closed before mapping, since the rows are already held in memory.
		db.close();
		if (records.size() > 0) {
			// oResultを一つ一つ、得た resultリストから、作成して、arrResultへ追加する
			OResult oResult;
			for (int i = 0; i < records.size(); i++) {
				ArrayList<String> rowRecords = records.get(i);
				// Fields are taken by column position: 6, 1, 4 parsed as float, 8 and 5 parsed as
				// int, and 9. This depends on the column order of results, and a null or
				// non-numeric value in a parsed column throws.
				oResult = new OResult(rowRecords.get(6), rowRecords.get(1), Float.parseFloat(rowRecords.get(4)), Integer.parseInt(rowRecords.get(8)), Integer.parseInt(rowRecords.get(5)) ,rowRecords.get(9));
				arrResult.add(oResult);
			}
		} else
			return null;
		return arrResult;
	}
	
	/*
	 * arrResultを取得する
	 * 
	 * @parameter limmit 件数 (0: 無制限)
	 * 
	 * @return ArrayList<OResult> arrResult (記録が無い場合はnull)
	 */
	public ArrayList<OResult> getArrResultAllTopic(int limmit) {
		DBAdapter db = DBAdapter.getDBAdapterInstance(context);
		db.openDataBase();
		ArrayList<OResult> arrResult = new ArrayList<OResult>();
		String query = "select * from results ";
		query = query + " order by id desc";
		if ( limmit != 0) query = query + " limit " + String.valueOf(limmit);
		ArrayList<ArrayList<String>> records = db.selectRecordsFromDBList(query, null);
		db.close();
		if (records.size() > 0) {
			// oResultを一つ一つ、得た resultリストから、作成して、arrResultへ追加する
			OResult oResult;
			for (int i = 0; i < records.size(); i++) {
				ArrayList<String> rowRecords = records.get(i);
				// Same position mapping as getArrResultSameTopic; a change to the results columns
				// must be made in both places.
				oResult = new OResult(rowRecords.get(6), rowRecords.get(1), Float.parseFloat(rowRecords.get(4)), Integer.parseInt(rowRecords.get(8)), Integer.parseInt(rowRecords.get(5)) ,rowRecords.get(9));
				arrResult.add(oResult);
			}
		} else
			return null;
		return arrResult;
	}

}
