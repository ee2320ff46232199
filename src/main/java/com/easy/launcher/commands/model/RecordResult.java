/*
 * Holds the candidate strings from one voice recording together with the input volume.
 */
package com.easy.launcher.commands.model;

import android.text.TextUtils;

import java.util.List;

/**
 * If record voice, then save the result in this class
 * 
 */
public class RecordResult {

    private List<String> mResult;

    private float mVolume;

    public float getVolume() {
        return mVolume;
    }

    /**
     * Sets the same field that getVolume reads.
     */
    public void setVolumn(float volumn) {
        mVolume = volumn;
    }

    /**
     * @return the mResult
     */
    public final List<String> getResult() {
        return mResult;
    }

    /**
     * @param result the mResult to set
     */
    public final void setResult(List<String> result) {
        mResult = result;
    }

    public RecordResult(List<String> result, float volumn) {
        this.mResult = result;
        this.mVolume = volumn;
    }

    /**
     * True when the list is null, empty, or holds only null or empty strings; for example ["",
     * null] gives true while ["", "call"] gives false.
     */
    public boolean isEmpty() {
        if (mResult == null || mResult.isEmpty()) {
            return true;
        }

        final int size = mResult.size();
        for (int i = 0; i < size; i++) {
            if (!TextUtils.isEmpty(mResult.get(i)))
                return false;

        }
        return true;
    }

    /**
     * Unlike isEmpty, size and get need a non-null list and throw otherwise.
     */
    public final int size() {
        return mResult.size();
    }

    public final String get(int index) {
        return mResult.get(index);
    }
}
