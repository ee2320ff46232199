/*
 * Model of a stored voice command: a spoken phrase mapped to a command string, kept as rows of an
 * SQLite table whose schema CREATE_STATEMENT builds from the VoiceColumns names. parseCursor turns
 * query rows into a map keyed by the lower-cased phrase, and getExecutor hands an action to
 * ExecutorFactory to obtain the CommandExecutor that runs it.
 */
package com.easy.launcher.commands.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.easy.launcher.commands.executor.CommandExecutor;
import com.easy.launcher.commands.executor.ExecutorFactory;

import java.io.Serializable;
import java.util.HashMap;

public class VoiceAction implements VoiceColumns, Serializable {

    private static final long serialVersionUID = 1015300718460762454L;

    public static final String TABLE_VOICE_ACTION = "voice_action";

    /**
     * Not assigned in this class, so it is null unless set from outside.
     */
    public static Uri CONTENT_URI;

    private int id;

    private final String mVoice;

    /**
     * The constructor always overwrites this default, so a null command passed in stays null.
     */
    private String mCommand = "";

    private long mLastModified;

    /**
     * Not a table column, so parseCursor neither saves nor restores it.
     */
    private float mVolume;

    public static final int ERROR_NO_RECORD_RESULT = 0;

    public static final int ERROR_RECOGNIZING = 1;

    public static final int ERROR_NET_WORK = 2;

    public static final int ERROR_TIME_OUT = 3;

    public static final int ERROR_NO_SPEECH = 4;

    public static final int ERROR_SERVER_BUSY = 5;

    public static final String CREATE_STATEMENT = "CREATE TABLE " + TABLE_VOICE_ACTION + " (" +
            COLUMN_ID + " INTEGER primary key autoincrement," +
            COLUMN_VOICE + " TEXT," +
            COLUMN_COMMAND + " TEXT," +
            COLUMN_LAST_MODIFIED + " LONG" +
            ");";

    public static void createTable(SQLiteDatabase db) {
        if (db == null)
            throw new IllegalArgumentException("db must not be null");

        // Plain CREATE TABLE without IF NOT EXISTS, so calling this on a database that already has
        // the table makes execSQL throw.
        db.execSQL(CREATE_STATEMENT);
    }

    public VoiceAction(String voice, String command) {
        mVoice = voice;
        mCommand = command;
    }

    public CommandExecutor getExecutor(Context context) {
        return ExecutorFactory.generate(context, this);
    }

    /**
     * A null or zero-row cursor gives an empty map. Rows are read from the cursor's current
     * position with moveToNext, so the cursor must sit before the first row, and it is left open.
     */
    public static HashMap<String, VoiceAction> parseCursor(Cursor cursor) {
        HashMap<String, VoiceAction> actions;
        if (cursor == null || cursor.getCount() == 0) {
            actions = new HashMap<String, VoiceAction>(0);
        } else {
            actions = new HashMap<String, VoiceAction>();

            int indexId = cursor.getColumnIndex(COLUMN_ID);
            int indexVoice = cursor.getColumnIndex(COLUMN_VOICE);
            int indexCommand = cursor.getColumnIndex(COLUMN_COMMAND);
            int indexLastModified = cursor.getColumnIndex(COLUMN_LAST_MODIFIED);

            while (cursor.moveToNext()) {
                int id = cursor.getInt(indexId);
                // Keys are lower-cased, so phrases that differ only in case collide and the later
                // row replaces the earlier one; a null voice column makes toLowerCase throw.
                String voice = cursor.getString(indexVoice).toLowerCase();
                String command = cursor.getString(indexCommand);
                long lastModified = cursor.getLong(indexLastModified);

                VoiceAction action = new VoiceAction(voice, command);
                action.setId(id);
                action.setLastModified(lastModified);

                actions.put(voice, action);
            }
        }
        return actions;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getLastModified() {
        return mLastModified;
    }

    public void setLastModified(long lastModified) {
        mLastModified = lastModified;
    }

    /**
     * @return the mVoice
     */
    public String getVoice() {
        return mVoice;
    }

    /**
     * @return the mCommand
     */
    public String getCommand() {
        return mCommand;
    }

    @Override
    public String toString() {
        return "Voice=" + getVoice() + ";Command=" + getCommand();
    }

    /**
     * @param volume the mVolume to set
     */
    public void setVolume(float volume) {
        this.mVolume = volume;
    }

    public float getVolume() {
        return mVolume;
    }
}
