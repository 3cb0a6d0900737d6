/*
 * Runs each POST on one background thread, so requests go out one at a time in the order they were
 * made. The answer always comes back on the main looper: either onNext then onCompleted with the
 * result, or onError alone.
 */
package app.net;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.Params;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Observer;

/**
 * Posts a form to a URL outside the API (such as the log server) and hands the answer's body,
 * as the class asked for, to an observer on the main thread.
 */
public class HttpRequestManager {

    private static final HttpRequestManager INSTANCE = new HttpRequestManager();

    /**
     * A single thread, so a slow request delays every later one queued behind it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static HttpRequestManager getInstance() {
        return INSTANCE;
    }

    public <T> void request(final String url, final Params params, final Class<T> cls, final Observer<T> observer) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Handler main = new Handler(Looper.getMainLooper());
                try {
                    String body = OpenCmsClient.call("POST", url, params);
                    // A String target gets the raw body unparsed; any other class is parsed from
                    // JSON by fastjson, and a parse failure lands in the catch just like a network
                    // failure.
                    final T result = cls == String.class ? cls.cast(body) : JSON.parseObject(body, cls);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            observer.onNext(result);
                            observer.onCompleted();
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            observer.onError(e);
                        }
                    });
                }
            }
        });
    }
}
