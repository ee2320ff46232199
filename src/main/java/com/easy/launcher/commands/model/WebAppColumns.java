package com.easy.launcher.commands.model;

/**
 * Database flag of web app
 * 
 * 
 */
public interface WebAppColumns {

    /**
     * "_id" and "last_modified" use the same names as in VoiceColumns, for a separate table.
     */
    static final String COLUMN_ID = "_id";

    static final String COLUMN_WEB_ADDRESS = "web_address"; // web address

    static final String COLUMN_APP_PACKAGE = "app_package"; // app package name

    static final String COLUMN_APP_NAME = "app_name"; // app name

    static final String COLUMN_LAST_MODIFIED = "last_modified"; // modified
}
