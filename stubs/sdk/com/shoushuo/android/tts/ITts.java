// Stand-in for the service interface of another app's Chinese TTS engine, which can't be had here.
// Only the members ChineseTTSEngine calls. No such service is installed, so binding never connects.
package com.shoushuo.android.tts;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ITts extends IInterface {
    void initialize() throws RemoteException;

    void registerCallback(ITtsCallback callback) throws RemoteException;

    void unregisterCallback(ITtsCallback callback) throws RemoteException;

    void speak(String text, int queueMode) throws RemoteException;

    void stop() throws RemoteException;

    abstract class Stub extends Binder implements ITts {
        public static ITts asInterface(IBinder binder) {
            return binder instanceof ITts ? (ITts) binder : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
