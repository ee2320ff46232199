/*
 * Serves read-only queries on two tables from an SQLite database, which copyDBFile replaces with
 * the copy bundled in the assets. init builds the content URIs from the package name, and getTable
 * maps each URI back to its table by the last path segment. The static DatabaseHelper opened in
 * onCreate is shared with copyDBFile. Both copyDBFile and query lock DataProvider.class, so a
 * query never reads the file while it is being replaced. Inserts, deletes and updates throw.
 */
package com.easy.launcher.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.easy.launcher.commands.model.VoiceAction;
import com.easy.launcher.commands.model.WebApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serves the voice_action and web_app tables. The database that ships in the assets is copied
 * into place on the first launch.
 */
public class DataProvider extends ContentProvider {
    public static final String DATABASE_NAME = "easy_launcher.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Set in onCreate; copyDBFile closes it before deleting the file, and SQLiteOpenHelper reopens
     * the new file on the next getReadableDatabase.
     */
    private static DatabaseHelper sHelper;

    /**
     * Points VoiceAction.CONTENT_URI and WebApp.CONTENT_URI at this provider.
     */
    public static void init(Context context) {
        // The authority is the package name plus ".provider", and the table name is the last path
        // segment, which getTable reads back.
        String base = "content://" + context.getPackageName() + ".provider/";
        VoiceAction.CONTENT_URI = Uri.parse(base + VoiceAction.TABLE_VOICE_ACTION);
        WebApp.CONTENT_URI = Uri.parse(base + WebApp.TABLE_WEB_APP);
    }

    /**
     * Replaces the database with the one in the assets. Returns false when the copy fails.
     */
    public static synchronized boolean copyDBFile(Context context) {
        if (sHelper != null) {
            sHelper.close();
        }
        // deleteDatabase also removes the journal files that belong to the old database, so none
        // of them stays next to the copied file.
        context.deleteDatabase(DATABASE_NAME);
        File target = context.getDatabasePath(DATABASE_NAME);
        // On a first launch the databases directory may not exist yet, and FileOutputStream fails
        // without it.
        target.getParentFile().mkdirs();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(DATABASE_NAME);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[4096];
            // Copies in 4 KB chunks until read returns -1.
            for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onCreate() {
        sHelper = new DatabaseHelper(getContext());
        return true;
    }

    private static String getTable(Uri uri) {
        // For example, a URI built by init for the web app table ends in WebApp.TABLE_WEB_APP and
        // maps to that table; any other last segment throws IllegalArgumentException, which query
        // and getType pass on to the caller.
        String table = uri.getLastPathSegment();
        if (VoiceAction.TABLE_VOICE_ACTION.equals(table) || WebApp.TABLE_WEB_APP.equals(table)) {
            return table;
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        String table = getTable(uri);
        synchronized (DataProvider.class) {
            return sHelper.getReadableDatabase().query(table, projection, selection, selectionArgs,
                    null, null, sortOrder);
        }
    }

    @Override
    public String getType(Uri uri) {
        // Reports each table as a directory type under this provider's authority plus the table
        // name.
        return "vnd.android.cursor.dir/vnd." + uri.getAuthority() + "." + getTable(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only: " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only: " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only: " + uri);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // SQLiteOpenHelper runs this only when it opens a database at version 0, such as a
            // newly created file.
            VoiceAction.createTable(db);
            WebApp.createTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
