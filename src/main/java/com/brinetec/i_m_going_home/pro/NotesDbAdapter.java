package com.brinetec.i_m_going_home.pro;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The points database: one table, each row a point with its title, longitude and latitude kept
 * as text.
 */
public class NotesDbAdapter {

	public static final String KEY_ROWID = "_id";
	public static final String KEY_TITLE = "title";
	public static final String KEY_LON = "keylon";
	public static final String KEY_LAT = "keylat";

	private static final String DATABASE_NAME = "data";
	private static final String DATABASE_TABLE = "notes";
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_CREATE = "create table " + DATABASE_TABLE + " (" + KEY_ROWID
			+ " integer primary key autoincrement, " + KEY_TITLE + " text not null, " + KEY_LON
			+ " text not null, " + KEY_LAT + " text not null);";

	/** The columns of fetchPoint and fetchPoints: latitude before longitude. */
	private static final String[] POINT_COLUMNS = { KEY_ROWID, KEY_TITLE, KEY_LAT, KEY_LON };

	private final Context mCtx;
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public NotesDbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	public NotesDbAdapter open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbHelper.close();
	}

	/** Longitude before latitude, as every caller passes them. */
	public long createNote(String title, String lon, String lat) {
		return mDb.insert(DATABASE_TABLE, null, values(title, lon, lat));
	}

	/** The map's save: a row of the same table, so the point shows in the lists too. */
	public long InsertToOldTable(String title, double lat, double lon) {
		return createNote(title, String.valueOf(lon), String.valueOf(lat));
	}

	public boolean updateNote(long rowId, String title, String lon, String lat) {
		return mDb.update(DATABASE_TABLE, values(title, lon, lat), KEY_ROWID + "=?",
				new String[] { String.valueOf(rowId) }) > 0;
	}

	public boolean deleteNote(long rowId) {
		return mDb.delete(DATABASE_TABLE, KEY_ROWID + "=?", new String[] { String.valueOf(rowId) }) > 0;
	}

	/** Columns _id, title, keylon, keylat, in _id order. */
	public Cursor fetchAllNotes() {
		return query(null, null, KEY_ROWID);
	}

	public Cursor fetchAllNotesAlphabet() {
		return query(null, null, KEY_TITLE);
	}

	/** The point, with the cursor already on it. */
	public Cursor fetchNote(long rowId) throws SQLException {
		Cursor cursor = query(KEY_ROWID + "=?", String.valueOf(rowId), null);
		cursor.moveToFirst();
		return cursor;
	}

	/** Columns _id, title, keylat, keylon. */
	public Cursor fetchPoint(long rowId) {
		return mDb.query(DATABASE_TABLE, POINT_COLUMNS, KEY_ROWID + "=?", new String[] { String.valueOf(rowId) }, null, null, null);
	}

	/** Columns _id, title, keylat, keylon, in _id order. */
	public Cursor fetchPoints() {
		return mDb.query(DATABASE_TABLE, POINT_COLUMNS, null, null, null, null, KEY_ROWID);
	}

	private Cursor query(String selection, String arg, String orderBy) {
		return mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_TITLE, KEY_LON, KEY_LAT },
				selection, arg == null ? null : new String[] { arg }, null, null, orderBy);
	}

	private static ContentValues values(String title, String lon, String lat) {
		ContentValues values = new ContentValues();
		values.put(KEY_TITLE, title);
		values.put(KEY_LON, lon);
		values.put(KEY_LAT, lat);
		return values;
	}
}
