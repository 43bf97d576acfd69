/*
 * Keeps the lock-screen flag in two ways: enableLock and disableLock write the local t_lock table,
 * while isLockEnabled reads c_lock through the content providers whose authorities were
 * registered. The registered list is static and process-wide, and entries are never removed.
 */
package com.pelvania.lockscreen;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LockStateStore {
    private static List<String> providers;

    public static void registerProvider(String authority) {
        if (providers == null) {
            providers = new ArrayList<>();
        }
        // Duplicates are kept, so one authority added twice is queried twice.
        providers.add(authority);
    }

    public static boolean isLockEnabled(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // With no provider registered yet there is no flag to read.
        if (providers == null) {
            return false;
        }
        for (String authority : providers) {
            // Each authority is queried at its .lock URI, and only the first row's c_lock counts.
            // Example: for authorities a and b, with a reading 0 and b reading 1, the loop logs a
            // as off and returns true at b.
            Cursor cursor = resolver.query(Uri.parse("content://" + authority+".lock"), new String[]{"c_lock"}, null, null, null);
            if (cursor == null){
                Log.d("providerTest",authority + "为null");
                continue;
            }
            int result = 0;
            if (cursor.moveToNext()) {
                result = cursor.getInt(0);
            }
            cursor.close();
            if (result != 0) {
                Log.d("providerTest",authority + "...锁屏已开启");
                return true;
            }else{
                Log.d("providerTest",authority + "...锁屏未开启");
            }
        }
        return false;
    }
    public static boolean enableLock(Context context){
        LockDatabaseHelper dbHelper = new LockDatabaseHelper(context);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("c_lock",1);
        // Adds a new row rather than updating one, so after onCreate's seed row each call leaves
        // one more row. insert returns -1 on failure.
        long result = database.insert("t_lock",null,values);
        database.close();
        return result != -1;
    }

    public static boolean disableLock(Context context){
        LockDatabaseHelper dbHelper = new LockDatabaseHelper(context);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // The where clause c_lock matches rows whose c_lock is non-zero, so every row enableLock
        // added is deleted. Returns true only if at least one row was removed.
        int count = database.delete("t_lock","c_lock",null);
        database.close();
        return count > 0;
    }
}
