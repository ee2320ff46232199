/*
 * Checked exception holding the non-zero status code of a voice server reply, with a message built
 * from that code.
 */
package com.easy.launcher.commands.web;

public class ServerException extends Exception {
    private int mStatusCode;

    public ServerException(int statusCode) {
        mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public String getMessage() {
        return "Server error with status code " + mStatusCode;
    }
}
