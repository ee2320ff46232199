// Stand-in for the iFlytek cloud speech SDK's recognizer, which can't be had here. Only the members
// IFlyApiRecorder calls. The cloud service is never reachable, so every listening session ends with
// a network error (code 10114), the error IFlyApiRecorder reports as a network failure.
package com.iflytek.speech;

public class SpeechRecognizer {
    public static final int ERROR_NETWORK = 10114;

    private RecognizerListener mListener;

    public static SpeechRecognizer createRecognizer(String params) {
        return new SpeechRecognizer();
    }

    public void setSampleRate(SpeechConfig.RATE rate) {
    }

    public void setRecordInterval(int interval) {
    }

    public void startListening(RecognizerListener listener, String grammar, String params, String data) {
        mListener = listener;
        listener.onEnd(new SpeechError(ERROR_NETWORK));
    }

    public void stopListening() {
    }

    public void cancel() {
        if (mListener != null) {
            mListener.onCancel();
            mListener = null;
        }
    }

    public void destory() {
        mListener = null;
    }
}
