/*
 * Listener for request outcomes; subclasses must handle start, success and failure, while progress
 * and cancel default to doing nothing.
 */
package com.ixvavia.library.http;

public abstract class AHttpCallBack {

    public void onProgress(long progress, long allSize, boolean isDone) {

    }

    public abstract void onStart();

    public void onCancel() {

    }

    public abstract void onSuccess(String data, String msg);

    public abstract void onFail(int code, String data, String body);
}
