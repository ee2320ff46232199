package com.easy.launcher.tts;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.speech.tts.TextToSpeech;

import com.shoushuo.android.tts.ITts;
import com.shoushuo.android.tts.ITtsCallback;

/**
 * Speaks through an external speech service reached by an ITts binding. init binds to it. On
 * connect, the remote engine is initialised, a completion callback is registered, mInitStatus is
 * recorded and passed to the init listener. Remote completions become onSpeakComplete. play, stop
 * and pause are forwarded while connected and reported to the action listener. destory unregisters
 * the callback and unbinds. Language, pitch, rate and the data check are no-ops.
 */
public class ChineseTTSEngine extends TTSEngine {
    /**
     * An intent action string, used to bind implicitly to the service.
     */
    private final String CHINESE_TTS_LIB_PACKAGE_NAME = "com.shoushuo.android.tts.intent.action.InvokeTts";

    private ITts mTTSEngineChinese;
    /**
     * True from connect, even if initialisation failed, until disconnect.
     */
    private boolean mTTSChineseBound = false;
    /**
     * Set while a bindService call is held, connected or not, so destory can unbind it.
     */
    private boolean mBindRequested = false;
    private final ServiceConnection mConnectionChineseTTS = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mTTSEngineChinese = ITts.Stub.asInterface(service);
            try {
                mTTSEngineChinese.initialize();
                mTTSEngineChinese.registerCallback(mTTSChineseCallback);
                // SUCCESS only when both initialize and registerCallback returned without a remote
                // error.
                mInitStatus = TextToSpeech.SUCCESS;
            } catch (RemoteException e) {
                e.printStackTrace();
                mInitStatus = TextToSpeech.ERROR;
            }
            // Marked bound even on ERROR, which is why init still retries when the status is
            // ERROR.
            mTTSChineseBound = true;
            if (mOnTTSInitListener != null) {
                mOnTTSInitListener.onInit(mInitStatus);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            try {
                // A failure here is only printed; the reference is dropped either way.
                mTTSEngineChinese.unregisterCallback(mTTSChineseCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            mTTSEngineChinese = null;
            mTTSChineseBound = false;
        }

    };

    private final ITtsCallback mTTSChineseCallback = new ITtsCallback.Stub() {
        @Override
        public void speakCompleted() throws RemoteException {
            // An incoming binder call, so the listener runs on a binder thread, not the main
            // thread.
            if (mActionListener != null) {
                mActionListener.onSpeakComplete();
            }
        }

    };

    public ChineseTTSEngine(Context ctx) {
        super(ctx);
    }

    @Override
    public String getEngineName() {
        return TTS_ENGINE_CHINESE;
    }

    @Override
    public boolean accept(String lang) {
        // Exact match on the engine name; a null name throws.
        return lang.equals(TTS_ENGINE_CHINESE);
    }

    @Override
    public void init(OnTTSInitListener listener) {
        mOnTTSInitListener = listener;

        // A bind that is still pending counts as not bound, so calling init again before connect
        // binds again with the same connection.
        if (!mTTSChineseBound || mInitStatus == TextToSpeech.ERROR) {
            Intent intent = new Intent(CHINESE_TTS_LIB_PACKAGE_NAME);
            // The OR keeps the flag set once any bind succeeded, so a later failed bindService
            // does not stop destory from unbinding.
            mBindRequested = getContext().bindService(intent, mConnectionChineseTTS, Context.BIND_AUTO_CREATE)
                    || mBindRequested;
        }
    }

    @Override
    public void pause() {
        // Same as stop, and it reports onStop rather than onPause.
        if (mTTSEngineChinese != null) {
            try {
                mTTSEngineChinese.stop();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (mActionListener != null) {
            mActionListener.onStop();
        }
    }

    @Override
    public void play(final String text, final boolean isQueueAddMode) {
        try {
            // While unconnected the text is dropped, but onPlay is still reported below.
            if (mTTSEngineChinese != null) {
                // QUEUE_ADD appends after queued speech; QUEUE_FLUSH drops it first.
                final int queueMode = isQueueAddMode ? TextToSpeech.QUEUE_ADD : TextToSpeech.QUEUE_FLUSH;
                mTTSEngineChinese.speak(text, queueMode);
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (mActionListener != null) {
            mActionListener.onPlay(text, isQueueAddMode);
        }
    }

    @Override
    public void stop() {
        if (mTTSEngineChinese != null) {
            try {
                mTTSEngineChinese.stop();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (mActionListener != null) {
            mActionListener.onStop();
        }
    }

    @Override
    public void destory() {
        try {
            // Unbinds whenever a bind is held, even one still pending or disconnected.
            if (isInitSuccess()) {
                try {
                    // The callback can be unregistered only while a remote engine is connected.
                    mTTSEngineChinese.unregisterCallback(mTTSChineseCallback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            if (mBindRequested) {
                getContext().unbindService(mConnectionChineseTTS);
                // Cleared so a second destory does not unbind the same connection again.
                mBindRequested = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean isInitSuccess() {
        return mTTSChineseBound && mTTSEngineChinese != null ? true : false;
    }

    @Override
    public void changeSpeechLanguage(String lang) {
        // This engine has no language, pitch, rate or data-check support, so these calls do
        // nothing.
        return;
    }

    @Override
    public void changeSpeechPitch(float pitch) {
        return;
    }

    @Override
    public void changeSpeechRate(float rate) {
        return;
    }

    @Override
    public void checkTTS(Activity ctx, int requestCode) {
        return;
    }

}
