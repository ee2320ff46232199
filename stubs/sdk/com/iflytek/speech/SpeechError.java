// Stand-in for the iFlytek speech SDK's error object; only the members IFlyApiRecorder uses.
package com.iflytek.speech;

public class SpeechError {
    private final int mErrorCode;

    public SpeechError(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
