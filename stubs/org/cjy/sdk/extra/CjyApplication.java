/*
 * Stand-in for the page-tracking SDK's application base: it owns the one tracker, which keeps
 * what it is told and sends nothing.
 */
package org.cjy.sdk.extra;

import android.app.Application;

import org.cjy.sdk.Tracker;

public class CjyApplication extends Application {

    private Tracker tracker;

    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = new Tracker();
        }
        return tracker;
    }
}
