/*
 * Read-only provider over the t_lock table: query hands the caller's projection, selection and
 * sort order to the database, and every write throws.
 */
package com.pelvania.lockscreen;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Exposes this app's t_lock table of islock.db, read only, so that this app and its sibling apps
 * read the lock flag it keeps.
 */
public class LockStateProvider extends ContentProvider {

    private LockDatabaseHelper helper;

    @Override
    public boolean onCreate() {
        helper = new LockDatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // The uri is not looked at, so every uri this provider receives reads t_lock; no grouping
        // is applied.
        return helper.getReadableDatabase().query("t_lock", projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any uri.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes throw, so callers get an exception instead of a silent no-op.
        throw new UnsupportedOperationException("the lock flag is read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the lock flag is read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the lock flag is read only");
    }
}
