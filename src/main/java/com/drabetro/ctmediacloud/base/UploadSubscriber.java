package com.drabetro.ctmediacloud.base;

/**
 * Receives the progress and the answer of a file upload on the main thread.
 */
public abstract class UploadSubscriber<T> {

    public abstract void onSuccess(T data);

    public abstract void onFailure(Throwable e);

    /**
     * Called as the upload goes: the bytes sent so far of the total.
     */
    public abstract void onLoading(long current, long total);
}
