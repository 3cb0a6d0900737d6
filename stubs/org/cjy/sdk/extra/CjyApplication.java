/*
 * Stand-in for the page-tracking SDK's application base: it owns the one tracker, which keeps
 * what it is told and sends nothing.
 */
package org.cjy.sdk.extra;

import android.app.Application;

import org.cjy.sdk.d_2;

public class CjyApplication extends Application {

    private d_2 tracker;

    public synchronized d_2 getTracker() {
        if (tracker == null) {
            tracker = new d_2();
        }
        return tracker;
    }
}
