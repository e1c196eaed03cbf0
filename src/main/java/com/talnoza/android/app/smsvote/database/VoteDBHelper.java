/*
 * Stores candidate rows of id, name and vote count in a local SQLite database. One helper is
 * created lazily and shared by the static insert, update and delete methods, each of which opens
 * the writable database through it. onCreate builds the table on first open, and onUpgrade drops
 * and rebuilds it when the version rises.
 */
package com.talnoza.android.app.smsvote.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talnoza.android.app.smsvote.database.VoteContract.VoteEntry;

public class VoteDBHelper extends SQLiteOpenHelper {
    // If you change the database schema, you must increment the database
    // version.
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "SMSVote.db";

    private static final String SQL_CREATE_ENTRIES = "CREATE TABLE " + VoteEntry.TABLE_NAME + " ("
	    + VoteEntry.COLUMN_NAME_ID + " TEXT PRIMARY KEY," + VoteEntry.COLUMN_NAME_NAME + " TEXT,"
	    + VoteEntry.COLUMN_NAME_VOTE_COUNT + " INTEGER)";

    private static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS " + VoteEntry.TABLE_NAME;

    private static VoteDBHelper INSTANCE;

    /**
     * The context from the first call is the one the shared helper keeps for every later call.
     */
    public static VoteDBHelper getVoteDBHelperInstance(Context context) {
	if (INSTANCE == null) {
	    INSTANCE = new VoteDBHelper(context);
	}
	return INSTANCE;
    }

    /**
     * The count is passed as text, which the INTEGER column stores as a number.
     */
    public static void update(Context context, String candidateId, String voteCount) {
	SQLiteDatabase db = getVoteDBHelperInstance(context).getWritableDatabase();
	ContentValues values = new ContentValues();
	values.put(VoteEntry.COLUMN_NAME_VOTE_COUNT, voteCount);

	// Only the count column changes; an id with no row updates nothing.
	db.update(VoteEntry.TABLE_NAME, values, VoteEntry.COLUMN_NAME_ID + " = ?", new String[] { candidateId });
    }

    /**
     * Inserts a row with count 0. Because id is the primary key, inserting an existing id fails,
     * and SQLiteDatabase.insert reports this by returning -1 rather than throwing.
     */
    public static void insert(Context context, String id, String name) {
	SQLiteDatabase db = getVoteDBHelperInstance(context).getWritableDatabase();

	ContentValues values = new ContentValues();
	values.put(VoteEntry.COLUMN_NAME_VOTE_COUNT, "0");
	values.put(VoteEntry.COLUMN_NAME_ID, id);
	values.put(VoteEntry.COLUMN_NAME_NAME, name);

	db.insert(VoteEntry.TABLE_NAME, null, values);
    }

    public static void delete(Context context, String candidateId) {
	SQLiteDatabase db = getVoteDBHelperInstance(context).getWritableDatabase();
	String[] whereArgs = {candidateId};
	// A null id deletes every row
	if (null == candidateId)
	    db.delete(VoteEntry.TABLE_NAME, null, null);
	else
	    db.delete(VoteEntry.TABLE_NAME, VoteEntry.COLUMN_NAME_ID + " = ?", whereArgs);
    }

    /**
     * Closes the shared helper's database; INSTANCE stays set, so later calls reuse the same
     * helper.
     */
    public static void closeVoteDBHelper(Context context) {
	if (INSTANCE != null) {
	    INSTANCE.close();
	}
    }

    public VoteDBHelper(Context context) {
	super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
	db.execSQL(SQL_CREATE_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	// Discard the data and start over.
	db.execSQL(SQL_DELETE_ENTRIES);
	onCreate(db);
    }
}
