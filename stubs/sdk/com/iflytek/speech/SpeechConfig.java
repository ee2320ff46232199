// Stand-in for the iFlytek speech SDK's configuration constants; only the members IFlyApiRecorder uses.
package com.iflytek.speech;

public class SpeechConfig {
    public enum RATE {
        rate8k, rate16k
    }
}
