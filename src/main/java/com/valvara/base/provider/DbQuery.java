package com.valvara.base.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valvara.base.util.Constants;
import com.valvara.base.vo.ApplicationDetails;

import java.util.ArrayList;

/**
 * Queries on the items table of the app's database. Table and column names come from
 * {@link ApplicationDetails}; every value goes into the SQL as a parameter. Each call opens the
 * database and closes it again before returning.
 */
public class DbQuery {

	/**
	 * The items under each letter, read once and kept for the life of the process, since item
	 * names never change; only the favorite flags do.
	 */
	private static ArrayList<ArrayList<String>> firstTabList;

	private DbHelper dbHelper;
	private boolean writable;

	/**
	 * @param context : any context of the app
	 * @param writable : true to change the database, false to only read from it
	 */
	public DbQuery(Context context, boolean writable) {
		this.dbHelper = new DbHelper(context);
		this.writable = writable;
	}

	/**
	 * Returns one list of item names for each letter of {@link Constants#HEADERS}, in that
	 * order. An item goes under the letter it starts with, whatever its case, and each list is
	 * sorted alphabetically.
	 */
	public static synchronized ArrayList<ArrayList<String>> getFirstTabList(Context context) {
		// Built on the first call only. Later calls get the same lists, so a change a caller makes
		// to them is seen by every other caller.
		if (firstTabList == null) {
			// Reading names needs no write access.
			firstTabList = new DbQuery(context, false).readFirstTabList();
		}
		return firstTabList;
	}

	private ArrayList<ArrayList<String>> readFirstTabList() {
		ArrayList<ArrayList<String>> tabList = new ArrayList<ArrayList<String>>();
		// openDb first closes any earlier handle of this helper.
		SQLiteDatabase database = dbHelper.openDb(writable);
		try {
			for (String letter : Constants.HEADERS) {
				// LIKE ignores the case of ASCII letters, so "a%" also finds items starting with
				// "A".
				tabList.add(readItems(database, ApplicationDetails.getColVerb() + " LIKE ?",
						new String[] { letter + "%" }));
			}
		} finally {
			// Runs also when a query throws, so no handle stays open.
			dbHelper.close();
		}
		return tabList;
	}

	/**
	 * Returns the names of all items marked as favorite, sorted alphabetically.
	 */
	public ArrayList<String> getFavoriteVerbs() {
		SQLiteDatabase database = dbHelper.openDb(writable);
		try {
			return readItems(database, ApplicationDetails.getColFavorite() + " = ?",
					new String[] { "1" });
		} finally {
			dbHelper.close();
		}
	}

	/**
	 * Returns the meaning of the item, or null when there is no such item.
	 */
	public String getMeaning(String item) {
		return readColumn(item, ApplicationDetails.getColMeaning());
	}

	/**
	 * Returns the example of the item, or null when there is no such item.
	 */
	public String getExample(String item) {
		return readColumn(item, ApplicationDetails.getColExample());
	}

	/**
	 * Returns the favorite flag of the item, 1 for a favorite, or 0 when there is no such item.
	 */
	public int getFavorite(String item) {
		String favorite = readColumn(item, ApplicationDetails.getColFavorite());
		// trim allows spaces around the stored number. A value that is not a whole number throws
		// NumberFormatException.
		return favorite == null ? 0 : Integer.parseInt(favorite.trim());
	}

	/**
	 * Writes the favorite flag of every item named.
	 * 
	 * @param items : item names
	 * @param favorite : 1 to mark the items as favorites, 0 to unmark them
	 */
	public void setVerbsAsFavoriteOrNot(String[] items, int favorite) {
		SQLiteDatabase database = dbHelper.openDb(writable);
		try {
			ContentValues values = new ContentValues();
			values.put(ApplicationDetails.getColFavorite(), favorite);
			// One transaction for all items: if an update throws, none of the changes is kept. A
			// name with no matching row updates no row and raises no error.
			database.beginTransaction();
			try {
				for (String item : items) {
					database.update(ApplicationDetails.getTableName(), values,
							ApplicationDetails.getColVerb() + " = ?", new String[] { item });
				}
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		} finally {
			dbHelper.close();
		}
	}

	/**
	 * Returns the item names in the rows matching the selection, sorted alphabetically.
	 */
	private ArrayList<String> readItems(SQLiteDatabase database, String selection,
			String[] selectionArgs) {
		ArrayList<String> items = new ArrayList<String>();
		Cursor cursor = database.query(ApplicationDetails.getTableName(),
				new String[] { ApplicationDetails.getColVerb() }, selection, selectionArgs,
				null, null, ApplicationDetails.getColVerb() + " COLLATE NOCASE");
		try {
			while (cursor.moveToNext()) {
				items.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return items;
	}

	/**
	 * Returns the column of the first row for the item, or null when there is none.
	 */
	private String readColumn(String item, String column) {
		SQLiteDatabase database = dbHelper.openDb(writable);
		try {
			Cursor cursor = database.query(ApplicationDetails.getTableName(),
					new String[] { column }, ApplicationDetails.getColVerb() + " = ?",
					new String[] { item }, null, null, null, "1");
			try {
				// An empty result gives null. A NULL column also gives null, so getFavorite reads
				// it as 0.
				return cursor.moveToFirst() ? cursor.getString(0) : null;
			} finally {
				cursor.close();
			}
		} finally {
			dbHelper.close();
		}
	}
}
