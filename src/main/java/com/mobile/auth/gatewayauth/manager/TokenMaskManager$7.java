/*
 * Runnable that takes the token mask data held by a TokenMaskManager, serializes it to JSON,
 * encrypts that text with the manager's SystemManager and saves the ciphertext through the
 * manager's CacheHandler. The data is fetched only when run executes, so each run saves whatever
 * state the manager holds at that moment.
 */
package com.mobile.auth.gatewayauth.manager;

import com.mobile.auth.gatewayauth.ExceptionProcessor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.nirvana.tools.cache.CacheHandler;

import org.json.JSONObject;

@NBSInstrumented
class TokenMaskManager$7 implements Runnable {
    final TokenMaskManager tokenMaskManager;

    TokenMaskManager$7(TokenMaskManager paramTokenMaskManager) {
        this.tokenMaskManager = paramTokenMaskManager;
    }

    // Encrypts the current token mask data as JSON and saves it to the cache.
    @Override
    public void run() {
        try {
            CacheHandler cacheHandler = TokenMaskManager.access$22600(this.tokenMaskManager);
            SystemManager systemManager = TokenMaskManager.access$22500(this.tokenMaskManager);
            JSONObject jsonObject = TokenMaskManager.access$22400(this.tokenMaskManager).toJson();
            // A non-null JSONObject is turned into text by the NBS instrumentation helper. A null
            // one takes the toString branch, which throws and ends up in the catch below.
            cacheHandler.save(systemManager.encryptContent(!(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString(jsonObject)));
            return;
        } catch (Throwable throwable) {
            // Errors go to ExceptionProcessor instead of leaving run. If that call also throws,
            // the second error is reported the same way.
            try {
                ExceptionProcessor.processException(throwable);
                return;
            } catch (Throwable throwable2) {
                ExceptionProcessor.processException(throwable2);
                return;
            }
        }
    }
}
