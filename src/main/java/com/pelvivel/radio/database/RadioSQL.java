/*
 * Opens the station directory database under a name the caller gives, at schema version 1, and
 * adds rows to it. onCreate builds the single table the first time a connection is opened, and
 * insert copies name, type and accessurl from a parsed item map while the caller supplies
 * favourite, played and the source XML name.
 */
package com.pelvivel.radio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

/**
 * The station directory: one row per folder (type 0) or station (type 1), with the XML it came
 * from in belongurl.
 */
public class RadioSQL extends SQLiteOpenHelper {
	public static final String TABLE = "radio";

	public RadioSQL(Context context, String name) {
		super(context, name, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column but _id is TEXT, so type holds the strings "0" and "1" and compares as
		// text.
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
				+ " type TEXT, accessurl TEXT, favourite TEXT, played TEXT, belongurl TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * A key missing from item puts null into its column.
	 */
	public void insert(HashMap<String, String> item, String favourite, String played, String belongURL) {
		ContentValues values = new ContentValues();
		values.put("name", item.get("name"));
		values.put("type", item.get("type"));
		values.put("accessurl", item.get("accessurl"));
		values.put("favourite", favourite);
		values.put("played", played);
		values.put("belongurl", belongURL);
		// The first call to getWritableDatabase creates the file and runs onCreate.
		getWritableDatabase().insert(TABLE, null, values);
	}
}
