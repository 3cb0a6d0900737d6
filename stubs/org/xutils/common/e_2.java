/*
 * Stand-in for xUtils 3's Callback.ProgressCallback (a library no registry serves), under the
 * name the code calls it by: what a request tells its caller, on the main thread.
 */
package org.xutils.common;

public interface e_2<ResultType> extends Callback {

    void onWaiting();

    void onStarted();

    void onLoading(long total, long current, boolean isDownloading);

    void onSuccess(ResultType result);

    void onError(Throwable ex, boolean isOnCallback);

    void onCancelled(Callback.CancelledException cex);

    void onFinished();
}
