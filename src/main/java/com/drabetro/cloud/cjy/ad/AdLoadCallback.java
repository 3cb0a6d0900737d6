package com.drabetro.cloud.cjy.ad;

/**
 * Told how a splash ad's content fared: shown, failed, or the splash is over.
 */
public interface AdLoadCallback {

    /**
     * The splash is over, by its countdown, a skip, or nothing to show.
     */
    void onFinish();

    void onFailure(Throwable e);

    /**
     * The content is ready to be shown.
     */
    void onSuccess();
}
