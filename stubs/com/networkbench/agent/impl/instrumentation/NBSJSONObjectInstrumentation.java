/*
 * Stand-in for the networkbench APM agent, which no registry serves: called members only.
 * Lifecycle and event hooks record nothing; pass-through calls do the real work.
 */
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONObject;

public class NBSJSONObjectInstrumentation {

    public static String toString(JSONObject object) {
        return object.toString();
    }
}
