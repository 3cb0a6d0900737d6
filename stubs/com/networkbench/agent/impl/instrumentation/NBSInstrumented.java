/*
 * Stand-in for the networkbench APM agent, which no registry serves: called members only.
 * Lifecycle and event hooks record nothing; pass-through calls do the real work.
 */
package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface NBSInstrumented {
}
