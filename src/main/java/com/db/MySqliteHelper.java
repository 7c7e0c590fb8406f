/*
 * Keeps the accounts used on this device in the users table of users.db, keyed by the server's
 * numeric user id. Activity_Login reads them for its account list and adds a row after a login
 * with a new id.
 */
package com.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.info.Info;

/**
 * 本机登录过的用户。
 */
public class MySqliteHelper extends SQLiteOpenHelper {
	private static final String TABLE = "users";

	public MySqliteHelper(Context context, int version) {
		super(context, "users.db", null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE
				+ " (id INTEGER PRIMARY KEY, uname TEXT, upwd TEXT, nick TEXT, sex TEXT, head INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Raising the version drops the table, so every stored account is lost on upgrade.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	public void addUser(Info user) {
		ContentValues values = new ContentValues();
		values.put("id", Integer.parseInt(user.id));
		values.put("uname", user.uname);
		values.put("upwd", user.upwd);
		values.put("nick", user.nick);
		values.put("sex", user.sex);
		values.put("head", user.head);
		// insert returns -1 instead of throwing when the id already exists, so callers check
		// findOne first.
		getWritableDatabase().insert(TABLE, null, values);
	}

	/** 所有用户，最近加入的在前 */
	public Cursor findAll() {
		// rowid grows with each insert, so descending order puts the newest row first.
		return getReadableDatabase().query(TABLE, null, null, null, null, null, "rowid DESC");
	}

	public Cursor findOne(int id) {
		// The id is bound as a string argument; because id is the primary key, the cursor holds
		// zero or one row.
		return getReadableDatabase().query(TABLE, null, "id = ?", new String[] { id + "" }, null, null, null);
	}
}
