// Stand-in for the iFlytek speech SDK's recognition callback, as IFlyApiRecorder implements it.
package com.iflytek.speech;

import java.util.ArrayList;

public interface RecognizerListener {
    void onBeginOfSpeech();

    void onBufferReceived(byte[] buffer, int volume);

    void onEndOfSpeech();

    void onResults(ArrayList<RecognizerResult> results, boolean isLast);

    void onEnd(SpeechError error);

    void onCancel();
}
