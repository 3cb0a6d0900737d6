/*
 * Stand-in for the networkbench APM agent, which no registry serves: called members only.
 * Lifecycle and event hooks record nothing; pass-through calls do the real work.
 */
package com.networkbench.agent.impl.background;

public class NBSApplicationStateMonitor {

    private static final NBSApplicationStateMonitor INSTANCE = new NBSApplicationStateMonitor();

    public static NBSApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public void activityStarted(String activity) {
    }

    public void activityStopped(String activity) {
    }
}
