/*
 * Static wrappers around ContentResolver and Cursor calls that catch SQLiteException and return a
 * fallback value instead of throwing. Callers must check for these values: null from query and
 * insert, false from requery, and -1 from update and delete. Only SQLiteException is caught, so
 * any other exception still reaches the caller.
 */
package com.easy.launcher.utils.sms;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

public final class SqliteWrapper {
    private static final String TAG = "SqliteWrapper";

    private SqliteWrapper() {
        // To forbid instantialize this class.
    }

    /**
     * Returns null both on SQLiteException and whenever the resolver itself returns null, so a
     * null result does not tell the caller which case occurred.
     */
    public static Cursor query(Context context, ContentResolver resolver, Uri uri,
                               String[] projection, String selection,
                               String[] selectionArgs, String sortOrder) {
        try {
            return resolver.query(uri, projection, selection,
                    selectionArgs, sortOrder);
        } catch (SQLiteException e) {
        }
        return null;
    }

    public static boolean requery(Context context, Cursor cursor) {
        try {
            return cursor.requery();
        } catch (SQLiteException e) {
        }
        return false;
    }

    /**
     * A result of -1 can only mean a caught exception, because a successful update reports a row
     * count of zero or more.
     */
    public static int update(Context context, ContentResolver resolver, Uri uri,
                             ContentValues values, String where, String[] selectionArgs) {
        try {
            return resolver.update(uri, values, where, selectionArgs);
        } catch (SQLiteException e) {
        }
        return -1;
    }

    /**
     * As with update, -1 marks a caught SQLiteException, while 0 means no rows matched.
     */
    public static int delete(Context context, ContentResolver resolver, Uri uri,
                             String where, String[] selectionArgs) {
        try {
            return resolver.delete(uri, where, selectionArgs);
        } catch (SQLiteException e) {
        }
        return -1;
    }

    public static Uri insert(Context context, ContentResolver resolver,
                             Uri uri, ContentValues values) {
        try {
            return resolver.insert(uri, values);
        } catch (SQLiteException e) {
        }
        return null;
    }
}
