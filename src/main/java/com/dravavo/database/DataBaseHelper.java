/*
 * Builds the database the first time it is opened by running a SQL asset. The constructor loads
 * the whole script as UTF-8 text. onCreate, which SQLiteOpenHelper calls only when no database
 * exists yet, splits it at ';' and runs each non-blank piece.
 */
package com.dravavo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the app's database. On first use it is built from the SQL script in the assets: the twelve
 * doneness tables with their data, and the empty history tables.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "dayq.db";
	private static final int DATABASE_VERSION = 1;
	private static final String SCRIPT = "dayq.sql";

	private final String script;

	/**
	 * Reads the script up front, so a missing or unreadable asset fails here and not later.
	 */
	public DataBaseHelper(Context context) throws IOException {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		InputStream ins = context.getAssets().open(SCRIPT);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		// Copies in 4 KB chunks until read returns -1 at the end of the stream.
		while ((read = ins.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		ins.close();
		script = out.toString("UTF-8");
	}

	/**
	 * Runs the script one statement at a time; statements end with ';' and hold none inside.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String statement : script.split(";")) {
			// Skips blank pieces, such as the text after the final ';'.
			if (statement.trim().length() > 0) {
				db.execSQL(statement);
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
