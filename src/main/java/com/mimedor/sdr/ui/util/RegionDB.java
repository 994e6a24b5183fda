/*
 * Reads province, city and area rows from the bundled SQLite file region.db, whose path comes from
 * AssetsDatabaseUtil. Each public query opens the database, runs one SQL statement, converts every
 * row into a column-name-to-string map through CursorToListMap, and then closes the database. No
 * connection is held between calls, so every call pays the cost of opening.
 */
package com.mimedor.sdr.ui.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RegionDB {
	
	public static String DB_FILE="region.db";
	
	public static List<Map<String, String>> getProvinces() {
		SQLiteDatabase database = SQLiteDatabase.openDatabase(AssetsDatabaseUtil.getDatabaseFilePath(DB_FILE),
				null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);

		Cursor cur = database.rawQuery("select * from provinces", null);
		List<Map<String, String>> PS = CursorToListMap(cur);
		database.close();
		return PS;
	}

	public static List<Map<String, String>> getCities(String provinceid) {
		SQLiteDatabase database = SQLiteDatabase.openDatabase(AssetsDatabaseUtil.getDatabaseFilePath(DB_FILE),
				null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		// The province id is bound as a parameter rather than concatenated into the SQL, and a
		// query with no matching rows gives an empty list.
		Cursor cur = database.rawQuery("select * from cities where provinceid = ?", new String[] { provinceid });
		List<Map<String, String>> PS = CursorToListMap(cur);
		database.close();
		return PS;
	}
	
	public static List<Map<String, String>> getAllCities(){
		SQLiteDatabase database = SQLiteDatabase.openDatabase(AssetsDatabaseUtil.getDatabaseFilePath(DB_FILE),
				null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		Cursor cur = database.rawQuery("select * from cities where provinceid", new String[] {});
		List<Map<String, String>> PS = CursorToListMap(cur);
		database.close();
		return PS;
	}

	public static List<Map<String, String>> getAreas(String cityid) {
		SQLiteDatabase database = SQLiteDatabase.openDatabase(AssetsDatabaseUtil.getDatabaseFilePath(DB_FILE),
				null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		Cursor cur = database.rawQuery("select * from areas where cityid = ?", new String[] { cityid });
		List<Map<String, String>> PS = CursorToListMap(cur);
		database.close();
		return PS;
	}

	/**
	 * Drains the cursor into maps, where LinkedHashMap keeps the query's column order and every
	 * value is read with getString. The helper closes the cursor itself, which has to happen
	 * before the caller closes the database.
	 */
	private static List<Map<String, String>> CursorToListMap(Cursor cursor) {
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		Map<String, String> item;
		while (cursor.moveToNext()) {
			item = new LinkedHashMap<String, String>(cursor.getColumnCount());
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				item.put(cursor.getColumnName(i), cursor.getString(i));
			}
			result.add(item);
		}
		cursor.close();
		return result;
	}
}
