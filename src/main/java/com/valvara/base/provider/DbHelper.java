package com.valvara.base.provider;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.valvara.base.util.Constants;
import com.valvara.base.vo.ApplicationDetails;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prepares the app's prebuilt SQLite database. The database ships in the assets under
 * app_data/data with the name given by {@link ApplicationDetails#getDbName()}; it is copied into
 * the app's database folder and its version is stored in the copy, so a newer
 * {@link ApplicationDetails#getDbVersion()} replaces the old copy on the next start.
 */
public class DbHelper {

	private Context context;
	private File dbFile;
	private SQLiteDatabase database;

	public DbHelper(Context context) {
		this.context = context;
		// The path is fixed here; the file itself may not exist until createDb has run.
		this.dbFile = context.getDatabasePath(ApplicationDetails.getDbName());
	}

	/**
	 * Copies the database from the assets when there is no copy yet or the copy is older than
	 * the version the app expects. A newer copy replaces the old one whole, favorites included.
	 * 
	 * @throws IOException : when the database cannot be read from the assets or written
	 */
	public void createDb() throws IOException {
		// The stored version is read only when the file exists, since opening a missing file
		// read-only fails. A copy at or above the expected version is kept, so a lower
		// getDbVersion never replaces it.
		if (!dbFile.exists() || getStoredVersion() < ApplicationDetails.getDbVersion()) {
			copyDb();
		}
	}

	/**
	 * Opens the copied database for reading and writing.
	 * 
	 * @return the open database, closed again by {@link #close()}
	 * @throws SQLException : when the database cannot be opened
	 */
	public SQLiteDatabase openDb() throws SQLException {
		return openDb(true);
	}

	/**
	 * Opens the copied database, read-only unless writable is true.
	 */
	SQLiteDatabase openDb(boolean writable) throws SQLException {
		// Closes any handle this helper opened before, so a helper holds at most one open
		// database.
		close();
		database = SQLiteDatabase.openDatabase(dbFile.getPath(), null,
				writable ? SQLiteDatabase.OPEN_READWRITE : SQLiteDatabase.OPEN_READONLY);
		return database;
	}

	/**
	 * Closes the database opened by this helper, if any.
	 */
	public synchronized void close() {
		if (database != null) {
			database.close();
			database = null;
		}
	}

	private int getStoredVersion() {
		// A short-lived read-only handle, separate from the one openDb keeps in the database
		// field.
		SQLiteDatabase storedDb = SQLiteDatabase.openDatabase(dbFile.getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		int version = storedDb.getVersion();
		storedDb.close();
		return version;
	}

	/**
	 * Writes the asset database over any earlier copy, then stamps the copy with the expected
	 * version.
	 */
	private void copyDb() throws IOException {
		// Removes the old copy together with its journal files, so none of them is applied to
		// the new copy.
		if (dbFile.exists()) {
			SQLiteDatabase.deleteDatabase(dbFile);
		} else {
			// On a first start the databases folder may not exist yet, and FileOutputStream would
			// fail without it.
			dbFile.getParentFile().mkdirs();
		}
		InputStream inputStream = context.getAssets().open(
				Constants.ASSET_FOLDER_PATH_DATA + "/" + ApplicationDetails.getDbName());
		try {
			OutputStream outputStream = new FileOutputStream(dbFile);
			try {
				byte[] buffer = new byte[8192];
				int length;
				// read returns -1 at the end of the stream, which ends the loop.
				while ((length = inputStream.read(buffer)) > 0) {
					outputStream.write(buffer, 0, length);
				}
			} finally {
				outputStream.close();
			}
		} finally {
			inputStream.close();
		}
		SQLiteDatabase copiedDb = SQLiteDatabase.openDatabase(dbFile.getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		// The version is written only after every byte has been copied. An IOException earlier
		// leaves the copy with whatever version the asset file carries.
		copiedDb.setVersion(ApplicationDetails.getDbVersion());
		copiedDb.close();
	}
}
