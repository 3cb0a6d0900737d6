/*
 * Stand-in for the page-tracking SDK's helper: builds one page view (path, title, custom
 * dimensions) and hands it to the tracker, which keeps it and sends nothing.
 */
package org.cjy.sdk.extra;

import org.cjy.sdk.Tracker;

import java.util.LinkedHashMap;
import java.util.Map;

public class TrackHelper {

    public static TrackHelper track() {
        return new TrackHelper();
    }

    /** A page view of the page's path. */
    public Screen screen(String path) {
        return new Screen(path);
    }

    public static class Screen {

        private final Map<String, String> page = new LinkedHashMap<>();

        private Screen(String path) {
            page.put("path", path);
        }

        /** The page's title. */
        public Screen title(String title) {
            page.put("title", title);
            return this;
        }

        /** A custom dimension by its index. */
        public Screen dimension(int index, String value) {
            page.put("dimension" + index, value);
            return this;
        }

        /** Sends the page view to the tracker. */
        public void with(Tracker tracker) {
            tracker.track(page);
        }
    }
}
