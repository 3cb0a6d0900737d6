/*
 * Stand-in for the page-tracking SDK's tracker (an analytics service): it keeps each page it is
 * handed and sends nothing.
 */
package org.cjy.sdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final List<Map<String, String>> tracked = new ArrayList<>();

    public void track(Map<String, String> page) {
        tracked.add(page);
    }

    public List<Map<String, String>> getTracked() {
        return tracked;
    }
}
