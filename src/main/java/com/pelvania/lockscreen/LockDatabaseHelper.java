/*
 * Creates the local SQLite table t_lock that LockStateStore writes to, and seeds one row with
 * c_lock 1 so the lock reads as on in a new database.
 */
package com.pelvania.lockscreen;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LockDatabaseHelper extends SQLiteOpenHelper{
    public LockDatabaseHelper(Context context) {
        // Every instance opens the same database file at schema version 1.
        super(context, "islock.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table t_lock(id integer primary key,c_lock integer)");
        // The lock screen is on from the start, until disableLock turns it off.
        ContentValues values = new ContentValues();
        values.put("c_lock", 1);
        db.insert("t_lock", null, values);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
