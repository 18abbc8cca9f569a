/*
 * SQLite store of saved messages, one text column per row in _table. open() must run before any
 * lookup, because findId, findQuotedId, loadAll and containsContent all use the handle it sets.
 * Each of them reads every row in order, so each call costs a full table scan.
 */
package com.milelio.sms.dragonMSG.ad.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public final class SaveDatabase extends SQLiteOpenHelper {
	private SQLiteDatabase db = null;

	public SaveDatabase(Context context) {
		super(context, "_save", null, 1);
	}

	/**
	 * Returns the _id of the first row whose content holds the text wrapped in double quotes, and
	 * -1 if none does; for example, abc matches a row containing "abc".
	 */
	public final int findQuotedId(String content) {
		Cursor c = db.query("_table", new String[] { "_id", "content" }, null,
				null, null, null, null);

		int numRows = c.getCount();
		c.moveToFirst();

		for (int i = 0; i < numRows; ++i) {
			if (c.getString(1).contains("\"" + content + "\"")) {
				int id = Integer.parseInt(c.getString(0));
				c.close();
				return id;
			}

			c.moveToNext();
		}

		c.close();
		return -1;
	}

	/**
	 * If opening fails, the exception is only logged and db keeps its old value.
	 */
	public final void open() {
		try {
			db = this.getWritableDatabase();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses its own writable handle rather than db, so it works without open(); an id that matches
	 * no row deletes nothing.
	 */
	public final void deleteById(int id) {
		this.getWritableDatabase().delete("_table", "_id = ?",
				new String[] { Integer.toString(id) });
	}

	public final int findId(String content) {
		Cursor c = db.query("_table", new String[] { "_id", "content" }, null,
				null, null, null, null);

		int numRows = c.getCount();
		c.moveToFirst();

		for (int i = 0; i < numRows; ++i) {
			// Plain substring match: the first row in query order whose content contains the text
			// wins.
			if (c.getString(1).contains(content)) {
				int id = Integer.parseInt(c.getString(0));
				c.close();
				return id;
			}

			c.moveToNext();
		}

		c.close();
		return -1;
	}

	/**
	 * Only content is kept and _id is dropped, so a SavedItem cannot be traced back to its row by
	 * id.
	 */
	public final List<SavedItem> loadAll() {
		List<SavedItem> items = new ArrayList<SavedItem>();

		Cursor c = db.query("_table", new String[] { "_id", "content" }, null,
				null, null, null, null);

		int numRows = c.getCount();
		c.moveToFirst();

		for (int i = 0; i < numRows; ++i) {
			SavedItem item = new SavedItem(c.getString(1));
			items.add(item);
			c.moveToNext();
		}

		c.close();
		return items;
	}

	public final boolean containsContent(String content) {
		Cursor c = db.query("_table", new String[] { "_id", "content" }, null,
				null, null, null, null);

		int numRows = c.getCount();
		c.moveToFirst();

		for (int i = 0; i < numRows; ++i) {
			if (c.getString(1).contains(content)) {
				c.close();
				return true;
			}

			c.moveToNext();
		}

		c.close();
		return false;
	}
 
	public final void close() {
		db.close();
	}

	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("create table _table "
				+ "(_id integer primary key autoincrement, "
				+ "content text not null);");
	}

	/**
	 * Any version change drops the table and every saved row, then recreates it empty.
	 */
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS _table");
		onCreate(db);
	}
}
