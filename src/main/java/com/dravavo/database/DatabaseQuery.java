/*
 * Wraps a DataBaseHelper to read and write the app's SQLite tables. A history record is inserted
 * first, and the row id it returns is the key under which its sampled temperatures are stored and
 * later selected again. Read methods open a readable database and turn each cursor row into a bean
 * or an Integer. Write methods open a writable database and close it when they finish.
 */
package com.dravavo.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dravavo.Constants;
import com.dravavo.database.bean.DonessBean;
import com.dravavo.database.bean.HistoryMenuBean;

import java.util.ArrayList;

public class DatabaseQuery {

	DataBaseHelper baseHelper;
	SQLiteDatabase db;

	public DatabaseQuery(DataBaseHelper baseHelper) {

		this.baseHelper = baseHelper;

	}

	public ArrayList<DonessBean> getData(String table) {

		ArrayList<DonessBean> arrayList = new ArrayList<DonessBean>();

		// The table name is joined straight into the SQL, so it must be a real table name with no
		// quoting needed.
		String selectQuery = Constants.SELECTFROM + table;

		SQLiteDatabase db = this.baseHelper.getReadableDatabase();
		Cursor c = db.rawQuery(selectQuery, null);

		// On an empty result moveToFirst is false, so the method returns an empty list.
		if (c.moveToFirst()) {
			do {
				DonessBean donessBean = new DonessBean();
				donessBean.setId(c.getInt(c.getColumnIndex(Constants.COLUMN_ID)));

				donessBean.setGourmetC(c.getString(c
						.getColumnIndex(Constants.COLUMN_GOURMET_C)));

				donessBean.setGourmetF(c.getString(c
						.getColumnIndex(Constants.COLUMN_GOURMET_F)));

				donessBean.setTemSetting(c.getString(c
						.getColumnIndex(Constants.COLUMN_TEMP_SETTING)));

				donessBean.setUsdac(c.getInt(c
						.getColumnIndex(Constants.COLUMN_USDAC)));
				
				donessBean.setUsdaf(c.getInt(c
						.getColumnIndex(Constants.COLUMN_USDAF)));

				arrayList.add(donessBean);
			} while (c.moveToNext());
		}
		c.close();

		return arrayList;
	}

	public long addMenuHistoryData(int targetTemp, int menu, int type,
			String timeStamnp, int totalTime) {

		SQLiteDatabase database = baseHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(Constants.COLUMN_MENU, menu);
		values.put(Constants.COLUMN_TYPE, type);
		values.put(Constants.COLUMN_TARGET_TEMPRATURE, targetTemp);
		values.put(Constants.COLUMN_TIME_STAMP, timeStamnp);
		values.put(Constants.COLUMN_TOTAL_TIME, totalTime);

		// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails. That value is
		// what addMenuData later receives as its id.
		long insert = database.insert(Constants.TABLE_HISTORY_MENU, null,
				values);

		database.close();

		return insert;

	}

	public void addMenuData(ArrayList<Integer> temperatures, int id,
			int targetTemp) {

		SQLiteDatabase database = baseHelper.getWritableDatabase();

		int diff = 0;

		// Integer division, for example 20 readings give a gap of 3, and 7 readings give a gap of
		// 1.
		int gapBetween = temperatures.size() / 6;

		// Six or fewer readings are stored one row each in list order. An empty list inserts
		// nothing.
		if (temperatures.size() <= 6) {

			for (Integer temp : temperatures) {

				ContentValues values = new ContentValues();

				values.put(Constants.COLUMN_CURRENT_TEMP, temp);
				values.put(Constants.COLUMN_HISTORY_MENU_ID, id);

				database.insert(Constants.TABLE_HISTORY_DATA, null, values);

			}

		} else {

			// Store six samples: the first reading, four evenly spaced ones and the target
			for (int i = 0; i < 6; i++) {

				ContentValues values = new ContentValues();

				if (i == 0) {

					values.put(Constants.COLUMN_CURRENT_TEMP,
							temperatures.get(i));
					values.put(Constants.COLUMN_HISTORY_MENU_ID, id);

					database.insert(Constants.TABLE_HISTORY_DATA, null, values);

				} else if (i == 5) {

					values.put(Constants.COLUMN_CURRENT_TEMP, targetTemp);
					values.put(Constants.COLUMN_HISTORY_MENU_ID, id);

					database.insert(Constants.TABLE_HISTORY_DATA, null, values);

				} else {

					// Slots 1 to 4 read indices gap, 2·gap, 3·gap and 4·gap. With 20 readings that
					// is 3, 6, 9 and 12. Since 4·(size/6) is less than size, the index always
					// stays in range.
					diff += gapBetween;

					values.put(Constants.COLUMN_CURRENT_TEMP,
							temperatures.get(diff));

					// Logs each sampled index and its value at error level.
					Log.e("value", (diff) + "-------" + temperatures.get(diff));

					values.put(Constants.COLUMN_HISTORY_MENU_ID, id);

					database.insert(Constants.TABLE_HISTORY_DATA, null, values);

				}

			}
		}
		// Closed only after all six inserts, so every insert goes through the same open handle.
		database.close();
	}

	public ArrayList<HistoryMenuBean> getMenuHIstory() {

		ArrayList<HistoryMenuBean> arrayList = new ArrayList<HistoryMenuBean>();

		String selectQuery = Constants.SELECTFROM
				+ Constants.TABLE_HISTORY_MENU;

		SQLiteDatabase db = baseHelper.getReadableDatabase();
		Cursor c = db.rawQuery(selectQuery, null);

		if (c.moveToFirst()) {
			do {
				HistoryMenuBean historyMenuBean = new HistoryMenuBean();
				historyMenuBean.setId(c.getInt(c
						.getColumnIndex(Constants.COLUMN_ID)));
				historyMenuBean.setMenu(c.getInt(c
						.getColumnIndex(Constants.COLUMN_MENU)));
				historyMenuBean.setTargetTemp(c.getInt(c
						.getColumnIndex(Constants.COLUMN_TARGET_TEMPRATURE)));
				historyMenuBean.setTimeStamp(c.getString(c
						.getColumnIndex(Constants.COLUMN_TIME_STAMP)));
				historyMenuBean.setType(c.getInt(c
						.getColumnIndex(Constants.COLUMN_TYPE)));
				historyMenuBean.setTotalTime(c.getInt(c
						.getColumnIndex(Constants.COLUMN_TOTAL_TIME)));

				arrayList.add(historyMenuBean);
			} while (c.moveToNext());
		}
		c.close();

		return arrayList;

	}

	public ArrayList<Integer> getMenuData(int id) {

		ArrayList<Integer> temArrayList = new ArrayList<Integer>();

		SQLiteDatabase db = baseHelper.getReadableDatabase();

		// The id is inserted into the SQL as a quoted literal. There is no ORDER BY, so rows come
		// back in whatever order SQLite returns them.
		String selectQuery = "SELECT " + Constants.COLUMN_CURRENT_TEMP
				+ " FROM " + Constants.TABLE_HISTORY_DATA + " WHERE "
				+ Constants.COLUMN_HISTORY_MENU_ID + " = '" + id + "'";

		Cursor c = db.rawQuery(selectQuery, null);

		if (c.moveToFirst()) {
			do {
				temArrayList.add(c.getInt(c
						.getColumnIndex(Constants.COLUMN_CURRENT_TEMP)));

			} while (c.moveToNext());
		}
		c.close();

		return temArrayList;
	}

}
