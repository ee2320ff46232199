/*
 * Column names shared by the voice_action table schema and VoiceAction.parseCursor.
 */
package com.easy.launcher.commands.model;

/**
 * Database columns of voice action
 * 
 */
public interface VoiceColumns {

    static final String COLUMN_ID = "_id";

    static final String COLUMN_VOICE = "voice";

    static final String COLUMN_COMMAND = "command";

    static final String COLUMN_LAST_MODIFIED = "last_modified";
}
