/*
 * Bridges the CMS request for starting data to an rx Subscriber. A success becomes onNext followed
 * by onCompleted, and a failure becomes onError carrying the message.
 */
package com.drabetro.cloud.consult.loader;

import android.content.Context;

import com.drabetro.cloud.entities.ConsultStartDataEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import rx.Subscriber;

/** Loads where asking starts (the member's province, city and area) and hands it on. */
public class ConsultStartDataLoader {

    public static void requestStartData(Context context, final Subscriber<Object> subscriber) {
        CTMediaCloudRequest.getInstance().requestConsultStartData(ConsultStartDataEntity.class,
                new CmsSubscriber<ConsultStartDataEntity>(context) {
                    @Override
                    public void onSuccess(ConsultStartDataEntity entity) {
                        subscriber.onNext(entity);
                        // Completing right after the single value ends the stream, so the
                        // subscriber gets exactly one item.
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onFailure(String message) {
                        // The message is wrapped in an Exception because onError takes a
                        // Throwable; onCompleted does not follow it.
                        subscriber.onError(new Exception(message));
                    }
                });
    }
}
