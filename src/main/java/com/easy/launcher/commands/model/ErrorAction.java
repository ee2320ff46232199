/*
 * VoiceAction carrying only an integer error code, with null voice and command.
 */
package com.easy.launcher.commands.model;

public class ErrorAction extends VoiceAction {

    private int mErrorCode;

    public ErrorAction(int code) {
        super(null, null);
        mErrorCode = code;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

}
