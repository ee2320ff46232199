// Stand-in for the callback interface of another app's Chinese TTS engine; only what ChineseTTSEngine uses.
package com.shoushuo.android.tts;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ITtsCallback extends IInterface {
    void speakCompleted() throws RemoteException;

    abstract class Stub extends Binder implements ITtsCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
