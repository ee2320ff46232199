// Stand-in for the iFlytek speech SDK's recognition result; only the member IFlyApiRecorder reads.
package com.iflytek.speech;

public class RecognizerResult {
    public String text;
}
