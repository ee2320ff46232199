/*
 * Holds a server call's outcome as either a data value or a throwable: create picks the slot by
 * the argument's runtime type, and getData throws a stored throwable instead of returning data.
 */
package com.easy.launcher.commands.web;

public class ServerResult {
    private Object mData;
    private Throwable mException;

    public static ServerResult create(Object data) {
        ServerResult result = new ServerResult();
        if (data instanceof Throwable) {
            result.mException = (Throwable)data;
        } else {
            result.mData = data;
        }
        return result;
    }

    public Object getData() throws Throwable {
        if (mException != null) {
            throw mException;
        }
        return mData;
    }

    public Throwable getException() {
        return mException;
    }

    public boolean isSuccess() {
    	return mException == null;
    }
}
