/*
 * Generic outcome holder pairing an integer result code with an optional payload of type T.
 */
package com.easy.launcher.commands.model;

import com.easy.launcher.commands.executor.ICommandExecutor;

public class ExecuteResult<T> implements ICommandExecutor {

    public int mResult;

    public T mData;

    /**
     * Leaves mResult at 0 and mData null until fill is called.
     */
    public ExecuteResult() {
    }

    public ExecuteResult(int result) {
        mResult = result;
    }

    public void fill(int result, T data) {
        mResult = result;
        mData = data;
    }

    public int getResult() {
        return mResult;
    }

    public T getmData() {
        return mData;
    }
}
