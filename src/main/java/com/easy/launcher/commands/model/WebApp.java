/*
 * Model linking a web address to an app package and app name, stored as rows of the web_app table
 * defined by CREATE_STATEMENT. createTable runs that statement once, and parseCursor rebuilds each
 * row as a WebApp keyed by its web address, setting id, name and timestamp through setters.
 */
package com.easy.launcher.commands.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.HashMap;

public class WebApp implements WebAppColumns {
    public static final String TABLE_WEB_APP = "web_app";
    /**
     * Not assigned in this class, so it is null unless set from outside.
     */
    public static Uri CONTENT_URI;

    /**
     * Command create sql
     */
    public static final String CREATE_STATEMENT = "CREATE TABLE " + TABLE_WEB_APP + " (" +
            COLUMN_ID + " INTEGER primary key autoincrement," +
            COLUMN_WEB_ADDRESS + " TEXT," +
            COLUMN_APP_PACKAGE + " TEXT," +
            COLUMN_APP_NAME + " TEXT," +
            COLUMN_LAST_MODIFIED + " LONG" +
            ");";

    public static void createTable(SQLiteDatabase db) {
        if (db == null)
            throw new IllegalArgumentException("db must not be null");

        // Fails in execSQL if web_app already exists, since the statement has no IF NOT EXISTS.
        db.execSQL(CREATE_STATEMENT);
    }

    private int mId;
    private String mWebAddress;
    private String mAppPackage;
    private String mAppName;
    private long mLastModified;

    /**
     * Id, app name and timestamp stay at 0 or null until their setters run.
     */
    public WebApp(String webAddress, String appPackage) {
        mWebAddress = webAddress;
        mAppPackage = appPackage;
    }

    /**
     * Unlike VoiceAction.parseCursor, this needs a non-null cursor; a zero-row cursor yields an
     * empty map. Reading starts at the cursor's current position, so it must be before the first
     * row, and the cursor is not closed here.
     */
    public static HashMap<String, WebApp> parseCursor(Cursor cursor) {
        int indexWebAddress = cursor.getColumnIndex(COLUMN_WEB_ADDRESS);
        int indexAppPackage = cursor.getColumnIndex(COLUMN_APP_PACKAGE);
        int indexAppName = cursor.getColumnIndex(COLUMN_APP_NAME);
        int indexLastModified = cursor.getColumnIndex(COLUMN_LAST_MODIFIED);
        int indexId = cursor.getColumnIndex(COLUMN_ID);

        HashMap<String, WebApp> localUrlMap = new HashMap<String, WebApp>();
        while (cursor.moveToNext()) {
            String webAddress = cursor.getString(indexWebAddress);
            String packageName = cursor.getString(indexAppPackage);
            String appName = cursor.getString(indexAppName);
            long lastModified = cursor.getLong(indexLastModified);
            int index = cursor.getInt(indexId);

            WebApp webApp = new WebApp(webAddress, packageName);
            webApp.setId(index);
            webApp.setAppName(appName);
            webApp.setLastModified(lastModified);

            // Addresses are used as given, without lower-casing, so a repeated address keeps only
            // the last row; a null address becomes the null key.
            localUrlMap.put(webAddress, webApp);
        }

        return localUrlMap;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    /**
     * @return the mWebAddress
     */
    public String getWebAddress() {
        return mWebAddress;
    }

    /**
     * @param mWebAddress the mWebAddress to set
     */
    public void setWebAddress(String mWebAddress) {
        this.mWebAddress = mWebAddress;
    }

    /**
     * @return the mAppPackage
     */
    public String getAppPackage() {
        return mAppPackage;
    }

    /**
     * @param mAppPackage the mAppPackage to set
     */
    public void setAppPackage(String mAppPackage) {
        this.mAppPackage = mAppPackage;
    }

    /**
     * @return the mAppName
     */
    public String getAppName() {
        return mAppName;
    }

    /**
     * @param mAppName the mAppName to set
     */
    public void setAppName(String mAppName) {
        this.mAppName = mAppName;
    }

    /**
     * @return the mLastModified
     */
    public long getLastModified() {
        return mLastModified;
    }

    /**
     * @param mLastModified the mLastModified to set
     */
    public void setLastModified(long mLastModified) {
        this.mLastModified = mLastModified;
    }
}
