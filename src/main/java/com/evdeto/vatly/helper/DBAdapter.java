package com.evdeto.vatly.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Co so du lieu cua ung dung (cau hoi, topic, ket qua). Lan dau dung thi tao tu file SQL trong
 * assets. Mot instance cho ca ung dung; dao mo (openDataBase) va dong (close) sau moi lan dung.
 */
public class DBAdapter extends SQLiteOpenHelper {
	private static final String DB_NAME = "vatly.db";
	private static final int DB_VERSION = 1;
	// schema va du lieu, moi cau lenh ket thuc bang ';' o cuoi dong
	private static final String DB_SQL_ASSET = "vatly.sql";

	private static DBAdapter mDBAdapterInstance;

	private Context myContext;
	private SQLiteDatabase myDataBase;

	private DBAdapter(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		myContext = context;
	}

	/**
	 * Instance cua ung dung; tao lai khi application context khac
	 */
	public static synchronized DBAdapter getDBAdapterInstance(Context context) {
		Context appContext = context.getApplicationContext();
		if (mDBAdapterInstance == null || mDBAdapterInstance.myContext != appContext) {
			mDBAdapterInstance = new DBAdapter(appContext);
		}
		return mDBAdapterInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(myContext.getAssets().open(DB_SQL_ASSET), "UTF-8"));
			StringBuilder statement = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				String trimmed = line.trim();
				if (trimmed.length() == 0 || trimmed.startsWith("--")) {
					continue;
				}
				statement.append(line).append('\n');
				if (trimmed.endsWith(";")) {
					db.execSQL(statement.toString());
					statement.setLength(0);
				}
			}
			reader.close();
		} catch (IOException e) {
			throw new SQLException("Cannot read " + DB_SQL_ASSET, e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// chi co mot phien ban
	}

	public synchronized void openDataBase() {
		myDataBase = getWritableDatabase();
	}

	/**
	 * @return moi dong la danh sach gia tri cac cot (NULL la null)
	 */
	public ArrayList<ArrayList<String>> selectRecordsFromDBList(String query, String[] selectionArgs) {
		ArrayList<ArrayList<String>> retList = new ArrayList<ArrayList<String>>();
		Cursor cursor = myDataBase.rawQuery(query, selectionArgs);
		try {
			while (cursor.moveToNext()) {
				ArrayList<String> list = new ArrayList<String>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					list.add(cursor.getString(i));
				}
				retList.add(list);
			}
		} finally {
			cursor.close();
		}
		return retList;
	}

	/**
	 * @return so dong da sua
	 */
	public int updateRecordsInDB(String tableName, ContentValues initialValues, String whereClause, String[] whereArgs) {
		return myDataBase.update(tableName, initialValues, whereClause, whereArgs);
	}

	/**
	 * @return id cua dong moi, -1 khi loi
	 */
	public long insertRecordsInDB(String tableName, String nullColumnHack, ContentValues initialValues) {
		return myDataBase.insert(tableName, nullColumnHack, initialValues);
	}

	/**
	 * So dong thoa dieu kien
	 */
	public int count(String tableName, String where) {
		return (int) DatabaseUtils.queryNumEntries(myDataBase, tableName, where);
	}

	/**
	 * So dong thoa dieu kien ma cot thu column (tinh tu 0, theo thu tu cot cua bang) khac null
	 */
	public int count(int column, String tableName, String where) {
		Cursor cursor = myDataBase.rawQuery("select * from " + tableName + " limit 0", null);
		String columnName;
		try {
			columnName = cursor.getColumnName(column);
		} finally {
			cursor.close();
		}
		return (int) DatabaseUtils.queryNumEntries(myDataBase, tableName, columnName + " is not null and (" + where + ")");
	}
}
