/*
 * Stand-in for xUtils 3's Callback (a library no registry serves): the ProgressCallback a request
 * tells its caller through, on the main thread, and the exception a cancelled request ends with.
 * Called members only.
 */
package org.xutils.common;

public interface Callback {

    interface ProgressCallback<ResultType> extends Callback {

        void onWaiting();

        void onStarted();

        void onLoading(long total, long current, boolean isDownloading);

        void onSuccess(ResultType result);

        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(Callback.CancelledException cex);

        void onFinished();
    }

    class CancelledException extends RuntimeException {
        public CancelledException(String message) {
            super(message);
        }
    }
}
