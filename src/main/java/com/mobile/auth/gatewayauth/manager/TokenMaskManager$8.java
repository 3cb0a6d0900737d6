/*
 * Runnable that encrypts a JSONObject handed in at construction, using the TokenMaskManager's
 * SystemManager, and saves the result through a CacheHandler taken from the manager via
 * access$22700. Only the reference to the object is kept, so changes made to it before run
 * executes are part of what gets saved.
 */
package com.mobile.auth.gatewayauth.manager;

import com.mobile.auth.gatewayauth.ExceptionProcessor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.nirvana.tools.cache.CacheHandler;

import org.json.JSONObject;

@NBSInstrumented
class TokenMaskManager$8 implements Runnable {
    final TokenMaskManager tokenMaskManager;
    final JSONObject jsonObject;

    TokenMaskManager$8(TokenMaskManager paramTokenMaskManager, JSONObject paramJSONObject) {
        this.tokenMaskManager = paramTokenMaskManager;
        this.jsonObject = paramJSONObject;
    }

    // Encrypts the given JSON object and saves it to the cache.
    @Override
    public void run() {
        try {
            CacheHandler cacheHandler = TokenMaskManager.access$22700(this.tokenMaskManager);
            SystemManager systemManager = TokenMaskManager.access$22500(this.tokenMaskManager);
            JSONObject object = this.jsonObject;
            // A non-null object is serialized by the NBS instrumentation helper. A null one takes
            // the toString branch and throws into the catch.
            cacheHandler.save(systemManager.encryptContent(!(object instanceof JSONObject) ? object.toString() : NBSJSONObjectInstrumentation.toString(object)));
        } catch (Throwable throwable2) {
            // Failures are reported rather than thrown out of run. A failure inside the first
            // report is passed to ExceptionProcessor once more.
            try {
                ExceptionProcessor.processException(throwable2);
            } catch (Throwable throwable) {
                ExceptionProcessor.processException(throwable);
            }
        }
    }
}
