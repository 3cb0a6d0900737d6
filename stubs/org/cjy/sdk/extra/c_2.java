/*
 * Stand-in for the page-tracking SDK's helper: builds one page view (path, title, custom
 * dimensions) and hands it to the tracker, which keeps it and sends nothing.
 */
package org.cjy.sdk.extra;

import org.cjy.sdk.d_2;

import java.util.LinkedHashMap;
import java.util.Map;

public class c_2 {

    public static b b() {
        return new b();
    }

    public static class b {

        private final Map<String, String> page = new LinkedHashMap<>();

        /** The page's path. */
        public b a(String path) {
            page.put("path", path);
            return this;
        }

        /** The page's title. */
        public b e(String title) {
            page.put("title", title);
            return this;
        }

        /** A custom dimension by its index. */
        public b d(int index, String value) {
            page.put("dimension" + index, value);
            return this;
        }

        /** Sends the page view to the tracker. */
        public void c(d_2 tracker) {
            tracker.track(page);
        }
    }
}
