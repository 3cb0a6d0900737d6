/*
 * Stand-in for the networkbench APM agent, which no registry serves: called members only.
 * Lifecycle and event hooks record nothing; pass-through calls do the real work.
 */
package com.networkbench.agent.impl.instrumentation;

import android.view.ViewGroup;

public class NBSFragmentSession {

    private static final NBSFragmentSession INSTANCE = new NBSFragmentSession();

    public static NBSFragmentSession getInstance() {
        return INSTANCE;
    }

    public static void fragmentOnCreateViewBegin(String fragment, String base, ViewGroup container) {
    }

    public static void fragmentOnCreateViewEnd(String fragment, String base) {
    }

    public static void fragmentOnCreateEnd(String fragment) {
    }

    public static void fragmentStartEnd(String fragment, String base) {
    }

    public static void fragmentSessionResumeBegin(String fragment, String base) {
    }

    public static void fragmentSessionResumeEnd(String fragment, String base) {
    }

    public static void setUserVisibleHint(boolean visible, String fragment) {
    }

    public void fragmentSessionStarted(String fragment, String base) {
    }

    public void fragmentSessionPause(String fragment, boolean visible) {
    }
}
